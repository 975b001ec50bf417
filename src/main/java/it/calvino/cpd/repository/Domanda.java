package it.calvino.cpd.repository;

import java.io.Serializable;

public class Domanda implements Serializable {

	// serial version uid, to ensure compatibility throughout versions
	private static final long serialVersionUID = 7104450082687582840L;

	/**
	 * Reference to the text and possible answers for a question.
	 */
	protected String[] risposte;
	protected String testo;
	private String id;

	public Domanda() {
		risposte = new String[4];
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return testo;
	}

	public String[] getAnswers() {
		return risposte;
	}
}
