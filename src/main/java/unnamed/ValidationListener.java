/*
 * Handles the form's advance action according to the step number. Steps 1 to 3 call a TestPanel
 * validator, where a null message means the input is valid. Valid input is saved and the form
 * advances; otherwise the message is shown in a dialog. Standalone runs skip the checks on step 1,
 * and steps after 3 advance without any check.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Validate form values before advancing to the next step
 *
 */
class ValidationListener implements ActionListener {
	private TestPanel controller = null;

    public ValidationListener(TestPanel controller) {
        this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent e) {
    	switch (controller.getStepNumber()) {
			case 1:
				if (AppHelper.isStandaloneEdition()) {
					finishStep();
				}
				else {
					String message = controller.validateProfile();
	
					if (message == null) {
						controller.saveFakeData();
						finishStep();
					} else {
						// The dialog is modal and the step number stays the same, so the user
						// retries the same step.
						JOptionPane.showMessageDialog((Component) controller.container, message);
					}
				}

				break;
			case 2:
				String message = controller.validateCodes();

				if (message == null) {
					controller.saveInstitute();
					finishStep();
				} else {
					JOptionPane.showMessageDialog((Component) controller.container, message);
				}
				break;
			case 3:
				String message2 = controller.validateForm();

				if (message2 == null) {
					controller.savePersonalData();
					finishStep();
				} else {
					JOptionPane.showMessageDialog((Component) controller.container, message2);
				}
				break;
			default:
				finishStep();
    	}
    }
    
    private void finishStep() {
        // advance step
    	controller.advanceStep();
        controller.showCurrentStep();
    }
}
