/*
 * Quiz text area that cannot be edited, highlighted, copied or pasted, and that keeps a reference
 * to its QuestionItem.
 */
package unnamed;

import javax.swing.JTextArea;

class ReadOnlyTextArea extends JTextArea {
	 
	final QuestionItem question;
	
	public ReadOnlyTextArea(QuestionItem question, String text) {
		super(text);
		this.question=question;
		configureReadOnly();
	}

	private void configureReadOnly() {
		setEditable(false);
		setHighlighter(null);
	}

	/**
	 * These empty overrides make copy and paste do nothing.
	 */
	@Override
	public void copy() {
		//prevent copy to main clipboard
	}
	@Override
	public void paste() {
		//prevent paste from main clipboard
	}
	public ReadOnlyTextArea(QuestionItem question) {
		super();
		this.question=question;
		configureReadOnly();
	}

}
