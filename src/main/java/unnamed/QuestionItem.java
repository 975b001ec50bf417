/*
 * Holds one multiple-choice quiz question with four answers, tracks the user's pending and
 * confirmed choice, and builds several Swing views of it. The constructor fixes a random display
 * order for the answers once. createQuestionPanel shows the answers as radio buttons in that
 * order, and each button's action command carries the answer's stored index back to
 * actionPerformed, which sets selectedIndex. confirmSelection copies that into answeredIndex,
 * which isCorrect and the header, row and result panels read. quiz supplies the position and
 * answered count, and it receives the go-to button events.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class QuestionItem implements ActionListener {
	protected QuestionListPanel quiz;
	public boolean hasImage = false;
	protected int answeredIndex; // Answer's index already checked
	// (-1 means no answer).
	protected int[] shuffledOrder; // New order for answers.
	public String appletNote;
	public String topic;
	public String questionText; // question's text.
	public String[] answers; // array to store answers.
	/**
	 * Changed only by actionPerformed and reset, so it can differ from answeredIndex until
	 * confirmSelection runs.
	 */
	protected int selectedIndex; // Currently selected index
	private GroupPanel mainPanel;
	private JLabel appletNoteLabel;
	private Color defaultForeground;
	/**
	 * Text that, when found in the question text, is stripped out and turns on hasImage.
	 */
	private static final StringBuffer imageTagMarker = new StringBuffer("TAGIMAGE1");

	/**
	 * Clears both the pending and the confirmed answer. The radio group is cleared only if
	 * createQuestionPanel has already built mainPanel; otherwise only the indices change.
	 */
	public void reset() {
		answeredIndex = -1;
		selectedIndex = -1;
		if (mainPanel != null) {
			mainPanel.clearGroupSelection();
			mainPanel.validate();
		}
	}

	public QuestionItem(QuestionListPanel quiz) {
		this.quiz = quiz;
		answeredIndex = -1; // No answer at start.
		selectedIndex = -1; // No selection at start.
		answers = new String[4];
		shuffledOrder = new int[4];
		// Shuffling once here keeps the same order for every panel rebuilt later and for
		// getAnswerLetter.
		shuffleAnswers();
	}

	/**
	 * Must run after createQuestionPanel, which creates appletNoteLabel and records
	 * defaultForeground. Hiding paints the text in the label's own background colour, so it keeps
	 * its place in the layout but can't be seen.
	 */
	public void highlightAppletNote(boolean highlight) {
		if (highlight) {
			appletNoteLabel.setForeground(defaultForeground);
		} else {
			appletNoteLabel.setForeground(appletNoteLabel.getBackground());
		}
	}

	public void setAppletNote(String noteText) {
		appletNote = noteText;
	}

	public void setQuestionText(String text) {
		// String.replace removes every occurrence of the marker, not just the first. hasImage then
		// makes createQuestionPanel add the logo.
		if (text.contains(imageTagMarker)) {
			//remove image tag
			questionText = text.replace(imageTagMarker, "");
			hasImage=true;
		} else {
			questionText = text;
			hasImage=false;
		}
	}

	public void setTopic(String text) {
		topic = text;
	}

	/**
	 * @return true if there is at least one user selection; false otherwise.
	 */
	public boolean hasSelection() {
		return (selectedIndex != -1);
	}

	/**
	 * @return true if the currently user's selection is different from the
	 *         already confirmed answer.
	 */
	public boolean hasUnconfirmedSelection() {
		// For example, selection 2 with confirmed answer -1 gives true; after confirmSelection
		// both are 2 and it gives false.
		return (answeredIndex != selectedIndex);
	}

	/**
	 * Confirm the user's selection e.g. if there is no selection it will
	 * confirm "no selection" (-1).
	 */
	public void confirmSelection() {
		answeredIndex = selectedIndex;
	}

	// The right answer is always the one stored at index 0.
	public boolean isCorrect() {
		return answeredIndex == 0;
	}

	public void setAnswer(int index, String text) {
		// index is the stored, unshuffled position, so slot 0 must hold the answer that isCorrect
		// accepts; any index outside 0..3 throws.
		answers[index] = text;
	}

	/**
	 * Creates a panel with the question and its answers.
	 */
	public JPanel createQuestionPanel() {
		// mainPanel is replaced on each call, so reset only clears the group of the most recent
		// panel.
		mainPanel = new GroupPanel(new BorderLayout());
		mainPanel.setBackground(AppHelper.getBackgroundColor());

		// Panel with question's headers and text.
		JPanel headerPanel = new JPanel(new BorderLayout(0, 10));
		headerPanel.setBackground(AppHelper.getBackgroundColor());
		ReadOnlyTextArea questionTextArea = new ReadOnlyTextArea(this,
				questionText);
		questionTextArea.setBackground(AppHelper.getBackgroundColor());
		questionTextArea.setFont(new Font("Arial", Font.BOLD, 16));
		questionTextArea.setLineWrap(true);
		questionTextArea.setWrapStyleWord(true);
		// Shows the position as quiz.currentIndex over a fixed 50, then the remaining count as 50
		// minus quiz.countAnswered(); for example, 12 answered gives 38/50.
		String info = Messages.getMessage("DomandaGui.2")
				+ quiz.currentIndex
				+ "/" + 50;
		if (AppHelper.isAppletRuntime()) {
			info += "  " + Messages.getMessage("DomandaGui.Applet.1") + appletNote + Messages.getMessage("DomandaGui.Applet.2") + " ";			
		}
		info += Messages.getMessage("DomandaGui.4")
				+ (50 - quiz.countAnswered())
				+ "/" + 50 + ".";
		// Label to display the question's number in the quiz.
		JLabel questionCountLabel = new JLabel(info);
		questionCountLabel.setBackground(AppHelper.getBackgroundColor());
		questionCountLabel.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
		JPanel headerLinePanel = new JPanel(new BorderLayout(0, 0));
		headerLinePanel.setBackground(AppHelper.getBackgroundColor());
		headerLinePanel.add(questionCountLabel, BorderLayout.WEST);

		JLabel questionTopicLabel = new JLabel(topic,
				SwingConstants.CENTER);
		questionTopicLabel.setBackground(AppHelper.getBackgroundColor());
		questionTopicLabel.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
		headerLinePanel.add(questionTopicLabel, BorderLayout.CENTER);

		this.appletNoteLabel = new JLabel("ATTENZIONE! La domanda prosegue in basso ");
		this.appletNoteLabel.setBackground(AppHelper.getBackgroundColor());
		this.appletNoteLabel.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
		// Captured before any highlight change so that highlightAppletNote can restore the label's
		// normal colour.
		defaultForeground = appletNoteLabel.getForeground();
		headerLinePanel.add(appletNoteLabel, BorderLayout.EAST);

		headerPanel.add(headerLinePanel, BorderLayout.NORTH);
		if(hasImage){
			headerPanel.add(new JLabel(AppConfig.logo), BorderLayout.WEST);
		}
		headerPanel.add(questionTextArea, BorderLayout.SOUTH);

		mainPanel.add(headerPanel, BorderLayout.NORTH);

		// Set this up as a single-selection group
		SingleSelectGroup group = new SingleSelectGroup();
		mainPanel.setGroup(group);
		JRadioButton[] answerButtons = new JRadioButton[4];
		JPanel answerPanel = new JPanel();
		answerPanel.setBackground(AppHelper.getBackgroundColor());
		for (int i = 0; i < answers.length; i++) {
			answerButtons[i] = new JRadioButton();
			answerButtons[i].setBackground(AppHelper.getBackgroundColor());
			answerButtons[i].setFont(new Font("Arial", Font.BOLD, 13));
			// answers[shuffledOrder[i]] puts stored answer shuffledOrder[i] at position i. The
			// HTML wrapper lets the <br> tags from wrapText break long answers inside the button.
			answerButtons[i].setText("<html>"
					+ wrapText(answers[shuffledOrder[i]], 120) + "</html>");
			// If the answer is already set, the button should have been
			// checked. To avoid proliferation of variables we just set
			// the right button to selected again.
			answerButtons[i].setSelected(shuffledOrder[i] == answeredIndex);
			// The command carries the stored index, not the position, so actionPerformed records a
			// value that can be compared directly with answeredIndex and isCorrect.
			answerButtons[i].setActionCommand("select_" + shuffledOrder[i]);
			answerButtons[i].addActionListener(this);
			group.add(answerButtons[i]);
			answerPanel.add(answerButtons[i]);
		}
		// Added with no constraint, so BorderLayout places it in CENTER, below the header.
		mainPanel.add(answerPanel);
		answerPanel.setLayout(new BoxLayout(answerPanel, BoxLayout.Y_AXIS));
		mainPanel.validate();

		return mainPanel;
	}

	/**
	 * Breaks the text with "<br>" tags between words once a line would exceed
	 * breakPos characters.
	 */
	protected String wrapText(String text, int breakPos) {
		StringTokenizer st = new StringTokenizer(text, " ");
		StringBuilder sb = new StringBuilder(text.length());
		int currentLineLength = 0;
		while (st.hasMoreTokens()) {
			String next = st.nextToken();
			// With breakPos 120 and three 50-character words, the counts run 50, then 100, then
			// 150 > 120, so <br> goes before the third word. A first word longer than breakPos
			// also gets a <br> in front of it.
			if (currentLineLength + next.length() > breakPos) {
				sb.append("<br>");
				currentLineLength = 0;
			}
			// Each word keeps a trailing space, but only word lengths are counted, so a line can
			// run a few characters past breakPos. Text with no words gives an empty string.
			sb.append(next+" ");
			currentLineLength += next.length();
		}
		return sb.toString();
	}

	public JPanel createHeaderPanel(int number, int total) {
		// Layout the members of the header
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		JPanel headerPanel = new JPanel(gridbag);
		headerPanel.setBackground(AppHelper.getBackgroundColor());

		// First: the title and text panels
		String string = "";
		ReadOnlyTextArea headerQuestionText = new ReadOnlyTextArea(this);
		headerQuestionText.setEditable(false);
		headerQuestionText.setFont(new Font("Arial", Font.BOLD, 13));
		string = "DOMANDA " + Integer.toString(number) + ") ";
		headerQuestionText.setText(string);
		headerQuestionText.setLineWrap(true);
		headerQuestionText.setWrapStyleWord(true);
		headerQuestionText.setMargin(new Insets(2, 2, 2, 2));

		// One GridBagConstraints object is reused. setConstraints copies it, so the fill and
		// weightx set here carry over to the later components.
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(headerQuestionText, c);
		headerPanel.add(headerQuestionText);

		ReadOnlyTextArea answerText = new ReadOnlyTextArea(this);
		answerText.setEditable(false);
		answerText.setFont(new Font("Arial", Font.PLAIN, 13));
		answerText.setLineWrap(true);
		answerText.setWrapStyleWord(true);
		answerText.setMargin(new Insets(2, 2, 2, 2));
		if (answeredIndex == -1) {
			answerText.setText(Messages.getMessage("DomandaGui.NessunaRisposta"));
		} else {
			// The letter follows the shuffled display position, not the stored index.
			char answerLetter = getAnswerLetter();
			string = "Risposta " + answerLetter + ")";
			answerText.setText(string);
		}
		answerText.setForeground(Color.BLACK);

		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		gridbag.setConstraints(answerText, c);
		headerPanel.add(answerText);

		// Last element: The "go to" button.
		JPanel linkPanel = new JPanel(new BorderLayout());
		IconButton goQuestion = new IconButton("images/domanda.png",
				"images/domanda_roll.png");
		// The command carries the question number to quiz, the registered listener.
		goQuestion.setActionCommand("goDomanda_" + number);
		goQuestion.addActionListener(quiz);
		linkPanel.add(goQuestion, BorderLayout.CENTER);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		// Spans both rows in column 1, so the button sits beside the title and the answer.
		c.gridheight = 2;
		gridbag.setConstraints(linkPanel, c);
		headerPanel.add(linkPanel);
		return headerPanel;
	}

	/**
	 * This will create a basic row with the question's text and its answer as
	 * plain text.
	 */
	public JPanel createQuestionRowPanel(int number, int total) {
		// Layout the members of the header
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		JPanel headerPanel = new JPanel(gridbag);
		headerPanel.setBackground(AppHelper.getBackgroundColor());

		// First: the title panel
		ReadOnlyTextArea headerQuestionText = new ReadOnlyTextArea(this);
		headerQuestionText.setEditable(false);
		headerQuestionText.setFont(new Font("Arial", Font.BOLD, 13));
		headerQuestionText.setText(Integer.toString(number) + ") "
				+ questionText);
		headerQuestionText.setLineWrap(true);
		headerQuestionText.setWrapStyleWord(true);
		headerQuestionText.setMargin(new Insets(2, 2, 2, 2));

		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(headerQuestionText, c);
		headerPanel.add(headerQuestionText);

		ReadOnlyTextArea answerText = new ReadOnlyTextArea(this);
		answerText.setEditable(false);
		answerText.setFont(new Font("Arial", Font.PLAIN, 13));
		answerText.setLineWrap(true);
		answerText.setWrapStyleWord(true);
		answerText.setMargin(new Insets(2, 2, 2, 2));
		if (answeredIndex == -1) {
			answerText.setText(Messages.getMessage("DomandaGui.NessunaRisposta"));
		} else {
			// Looks up the text by stored index, so the display order does not affect it.
			answerText.setText(answers[answeredIndex]);
		}
		answerText.setForeground(Color.BLACK);

		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		gridbag.setConstraints(answerText, c);
		headerPanel.add(answerText);

		JPanel linkPanel = new JPanel(new BorderLayout());
		IconButton goQuestion = new IconButton("images/domanda.png",
				"images/domanda_roll.png");
		goQuestion.setActionCommand("goDomanda_" + number);
		goQuestion.addActionListener(quiz);
		linkPanel.add(goQuestion, BorderLayout.CENTER);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 2;
		gridbag.setConstraints(linkPanel, c);
		headerPanel.add(linkPanel);
		return headerPanel;
	}

	public JPanel createResultPanel(int number, int total) {
		// Layout the members of the header
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		JPanel headerPanel = new JPanel(gridbag);
		headerPanel.setBackground(AppHelper.getBackgroundColor());

		// First: the title and text panels
		String string = "";
		ReadOnlyTextArea headerQuestionText = new ReadOnlyTextArea(this);
		headerQuestionText.setEditable(false);
		headerQuestionText.setFont(new Font("Arial", Font.BOLD, 13));
		string = "DOMANDA " + Integer.toString(number) + "  ";
		string += Messages.getMessage("DomandaGui.Applet.1") + appletNote + Messages.getMessage("DomandaGui.Applet.2") + "\n";
		string += questionText;
		headerQuestionText.setText(string);
		headerQuestionText.setLineWrap(true);
		headerQuestionText.setWrapStyleWord(true);
		headerQuestionText.setMargin(new Insets(2, 2, 2, 2));

		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(headerQuestionText, c);
		headerPanel.add(headerQuestionText);

		ReadOnlyTextArea answerText = new ReadOnlyTextArea(this);
		answerText.setEditable(false);
		answerText.setFont(new Font("Arial", Font.BOLD, 14));
		answerText.setLineWrap(true);
		answerText.setWrapStyleWord(true);
		answerText.setMargin(new Insets(2, 2, 2, 2));
		// An unanswered question is always shown in the accent colour. An answer is coloured right
		// or wrong only when AppHelper.isApplet() is true; otherwise it also uses the accent
		// colour.
		if (answeredIndex == -1) {
			answerText.setText(Messages.getMessage("DomandaGui.NessunaRisposta"));
			answerText.setForeground(AppConfig.accentColor);
		} else {
			answerText.setText(answers[answeredIndex]);
			if (!AppHelper.isApplet()) {
				answerText.setForeground(AppConfig.accentColor);
			} else if (isCorrect()) {
				answerText.setForeground(AppConfig.successColor);
			} else {
				answerText.setForeground(AppConfig.errorColor);
			}
		}

		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		gridbag.setConstraints(answerText, c);
		headerPanel.add(answerText);

		// Last element: an empty placeholder panel.
		JPanel linkPanel = new JPanel(new BorderLayout());
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 2;
		gridbag.setConstraints(linkPanel, c);
		headerPanel.add(linkPanel);
		return headerPanel;
	}

	protected void shuffleAnswers() {
		// Shuffle answers randomly.
		Random rand = new Random();
		// The order starts as identity and then each position i is swapped with a random position
		// in 0..3. For example, picks 2 then 3 turn [0,1,2,3] into [2,1,0,3] and then [2,3,0,1].
		for (int i = 0; i < shuffledOrder.length; i++)
			shuffledOrder[i] = i;
		for (int i = 0; i < 4; i++) {
			int randPos = rand.nextInt(shuffledOrder.length);
			int temp = shuffledOrder[i];
			shuffledOrder[i] = shuffledOrder[randPos];
			shuffledOrder[randPos] = temp;
		}
	}

	/**
	 * Only listens to actions in the group, which allows us to store the user's
	 * latest selection.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().startsWith("select_")) {
			// Reads the single character after "select_", which is enough because stored indexes
			// run 0..3; for example, "select_2" sets selectedIndex to 2. Other commands are
			// ignored.
			selectedIndex = Integer.decode(e.getActionCommand().substring(7,
					8));
		}
	}

	/**
	 * @return a human readable character (e.g. 'a') for the answer.
	 */
	private char getAnswerLetter() {
		// Stays the null character if answeredIndex is not found in shuffledOrder, as happens for
		// -1. createHeaderPanel calls this only when an answer is set.
		char letter = 0;
		for (int i = 0; i < shuffledOrder.length; i++) {
			if (shuffledOrder[i] == this.answeredIndex) {
				// For example, with shuffledOrder {2,3,0,1} and answeredIndex 0, the match is at
				// position 2, so the letter is 'c'.
				letter = (char) ('a' + i);
				break;
			}
		}
		return letter;
	}
}
