package unnamed;

import javax.swing.JTextArea;

/**
 * A non-editable text area that shows no selection highlight and ignores copy and paste requests.
 */
class ReadOnlyTextArea extends JTextArea {
	 
	final Question question;
	
	public ReadOnlyTextArea(Question question, String text) {
		this.question=question;
		super(text);
		configureReadOnly();
	}

	private void configureReadOnly() {
		setEditable(false);
		setHighlighter(null);
	}

	@Override
	public void copy() {
		//prevent copy to main clipboard
	}
	@Override
	public void paste() {
		//prevent paste from main clipboard
	}
	public ReadOnlyTextArea(Question question) {
		this.question=question;
		super();
		configureReadOnly();
	}

}
