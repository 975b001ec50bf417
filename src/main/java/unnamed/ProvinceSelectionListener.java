/*
 * Reloads the municipality list when a province combo box changes, passing the selected province's
 * id to loadComuni on the TestPanel.
 */
package unnamed;

import it.calvino.cpd.store.TestProvincie;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Update municipalities dropdown when the province is selected.
 *
 */
class ProvinceSelectionListener implements ActionListener {
	private TestPanel controller = null;

    public ProvinceSelectionListener(TestPanel controller) {
        this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox) e.getSource();
        // The cast requires the combo box to hold TestProvincie items.
        TestProvincie item = (TestProvincie) cb.getSelectedItem();
        
        controller.loadComuni(item.getId());
    }
}
