/*
 * Runs a 50-question test in Swing: the constructor fills a 1-based QuestionItem array from
 * QuestionStore, then a single content panel is swapped between the question view, the overview
 * list and the results screen. Button clicks arrive in actionPerformed as PanelAction names; they
 * move currentIndex, confirm or reset answers and persist them through AppHelper. The question
 * view's scroll pane stays inside questionPanel, so moving between questions swaps only the
 * viewport child. Scoring gives +1 per correct answer and -0.5 per wrong one, and per-question
 * results are listed only when the score reaches 35 or the user type is CHIA.
 */
package unnamed;

import it.calvino.cpd.repository.Domanda;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class QuestionListPanel implements ActionListener {
	/**
	 * computeScore's weights: a correct answer adds 1, a wrong one subtracts 0.5 and an unanswered
	 * one adds nothing.
	 */
	private static final BigDecimal CORRECT_POINTS = new BigDecimal("1");
	private static final BigDecimal WRONG_PENALTY = new BigDecimal("-0.5");
	private static final BigDecimal ZERO_POINTS = new BigDecimal("0");
	/**
	 * Compared with compareTo, which ignores scale, so a score of 35.0 or 35 both pass.
	 */
	private static final BigDecimal PASS_THRESHOLD = new BigDecimal(35.0);
	/**
	 * Loops over this array run from 1 to length-1; ScrollSyncListener reads it and currentIndex
	 * directly, which is why both have package access.
	 */
	QuestionItem[] questions;
	/**
	 * 1-based position of the shown question; it can reach 51 after question 50 is confirmed, and
	 * updateNavigation then shows the overview.
	 */
	int currentIndex;
	private JPanel contentPanel;
	private JPanel questionPanel;
	private JButton backButton;
	private JButton nextButton;
	private JButton goListButton;
	private JButton cancelAnswerButton;
	/**
	 * The panel currently in the scroll pane's viewport, kept so that updateNavigation can remove
	 * it before adding the next one.
	 */
	private JPanel currentQuestionPanel;
	TestPanel controller;
	
	public QuestionListPanel(TestPanel controller) {
		this.controller = controller;
		// Starting at 1 makes the first question view show question 1.
		currentIndex=1;
		// questions are numbered from 1, slot 0 stays empty
		questions = new QuestionItem[51];
		loadQuestions();
		questionPanel = new JPanel(new BorderLayout());
		questionPanel.setBackground(AppHelper.getBackgroundColor());
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(AppHelper.getBackgroundColor());
	}
	
	/**
	 * Reads QuestionStore's [category][subcategory] lists using the current language's counts from
	 * AppConfig.questionCounts. In unlimited mode the store is shuffled, and the first qt[j][k]
	 * items of each list are taken in order and persisted through addQuestion. Otherwise each
	 * category's lists are concatenated and a block of that category's size, chosen by taskNumber,
	 * is taken. The block is shuffled within its category and copied into the array after the
	 * previous categories.
	 */
	public void loadQuestions() {
		QuestionStore.loadQuestions();

		int lang = TestSession.getLanguageIndex();
		int[][] qt = AppConfig.questionCounts[lang];
		
		if(AppHelper.isUnlimited()) { 
			int i=1;
			QuestionStore.shuffleQuestions();
			for(int j=0;j<qt.length;j++) {
				for(int k=0;k<qt[j].length;k++) {
					for(int l=0;l<qt[j][k];l++) {
						questions[i]=new QuestionItem(this);
						Domanda element = (Domanda) QuestionStore.getQuestions()[j][k].get(l);
						questions[i].setAppletNote(element.getId());
						questions[i].setQuestionText(element.getText());
						questions[i].setTopic(QuestionStore.categoryNames[j]);
						for(int z=0; z<4; z++) {
							questions[i].setAnswer(z, element.getAnswers()[z]);
						}
						// i is advanced first, so addQuestion receives i-1, the index just filled.
						i++;
						AppHelper.addQuestion(questions[i-1], i-1);
					}
					
				}
			}
		} else {
			// totDomande[i] is the number of questions category i contributes, summed over its
			// subcategory counts; counts {5,3} give 8.
			int[] totDomande = new int[qt.length];
			ArrayList<Domanda>[] localQuest = new ArrayList[totDomande.length];
			for (int i = 0; i < localQuest.length; i++) {
				localQuest[i] = new ArrayList<Domanda>();
				localQuest[i].addAll(QuestionStore.getQuestions()[i][0]);
				totDomande[i]=qt[i][0];
				for (int j = 1; j < qt[i].length; j++) {
					totDomande[i] += qt[i][j];
					localQuest[i].addAll(QuestionStore.getQuestions()[i][j]);
				}
			}
			
			// The row count comes from questionCounts[0], while the loop below runs over
			// totDomande, which is built from the current language.
			QuestionItem[][] localDomande = new QuestionItem[AppConfig.questionCounts[0].length][];
			for (int i = 0; i < totDomande.length; i++) {
				localDomande[i] = new QuestionItem[totDomande[i]];
				// With 8 questions per category and taskNumber 2, items 16 to 23 of the category's
				// combined list are used.
				for (int j = 0; j < totDomande[i]; j++) {
					localDomande[i][j]= new  QuestionItem(this);
					// each task number selects its own block of questions
					Domanda elemento = localQuest[i].get(j+totDomande[i]*AppConfig.taskNumber);
					localDomande[i][j].setAppletNote(elemento.getId());
					localDomande[i][j].setQuestionText(elemento.getText());
					localDomande[i][j].setTopic(QuestionStore.categoryNames[i]);
					for(int z=0; z<4; z++) {
						localDomande[i][j].setAnswer(z, elemento.getAnswers()[z]);
					}
				}
			}
			int totaleIndex=0;
			for (int i = 0; i < totDomande.length; i++) {
				// Arrays.asList writes through to the array, so shuffling the list reorders
				// localDomande[i] in place before the copy.
				Collections.shuffle(Arrays.asList(localDomande[i]));
				// The copy starts at totaleIndex+1 so slot 0 stays empty; with categories of 8 and
				// 12 questions, the second category lands at indices 9 to 20.
				System.arraycopy(localDomande[i], 0, questions, totaleIndex+1, localDomande[i].length);
				totaleIndex=totaleIndex+localDomande[i].length;
			}
		}  
	}
	
	/**
	 * Commands that start with the goDomanda message jump straight to a question; any other
	 * command must be a PanelAction name, because valueOf throws for anything else.
	 */
	public void actionPerformed(ActionEvent event) {

		if (event.getActionCommand().startsWith(Messages.getMessage("ListaDomande.goDomanda"))) {
			// The question number is parsed from index 10 of the command text onward.
			currentIndex = Integer.decode(event.getActionCommand().substring(10));
			contentPanel.removeAll();
			contentPanel.setBackground(AppHelper.getBackgroundColor());
			contentPanel.add(buildQuestionPanel(), BorderLayout.CENTER);
			contentPanel.validate();
			questionPanel.validate();
			
		} else {
			PanelAction act = PanelAction.valueOf(event.getActionCommand());
			switch(act) {
			// Leaving an unanswered or unconfirmed question asks for confirmation first; answering
			// No keeps currentIndex, but updateNavigation still rebuilds the view.
			case TORNA_INDIETRO:
				if (!questions[currentIndex].hasSelection()) {
					int choice = JOptionPane.showConfirmDialog(contentPanel, Messages.getMessage("ListaDomande.nonSelezionato"), Messages.getMessage("ListaDomande.attenzione"), JOptionPane.YES_NO_OPTION);					
					if (choice == JOptionPane.YES_OPTION) {
						currentIndex--;
					}
				} else {
					if (questions[currentIndex].hasUnconfirmedSelection()) {
						int choice = JOptionPane.showConfirmDialog(contentPanel, Messages.getMessage("ListaDomande.nonConfermato"), Messages.getMessage("ListaDomande.attenzione"), JOptionPane.YES_NO_OPTION);					
						if (choice == JOptionPane.YES_OPTION) {
							currentIndex--;
						}
					} else {
						currentIndex--;
						
					}
				}
				updateNavigation();
				break;
				
			case VAI_AVANTI:
				// Moving forward confirms and persists a selected answer; skipping an unanswered
				// question needs a Yes and persists nothing.
				if (questions[currentIndex].hasSelection()) {
					questions[currentIndex].confirmSelection();
					AppHelper.updateAnswer(questions[currentIndex]);
					currentIndex++;
				} else {
					int choice = JOptionPane.showConfirmDialog(contentPanel, Messages.getMessage("ListaDomande.nonSelezionato"), Messages.getMessage("ListaDomande.attenzione"), JOptionPane.YES_NO_OPTION);					
					if (choice == JOptionPane.YES_OPTION) {
						currentIndex++;						
					}
				}
				updateNavigation();
				break;
				
			// Opens the overview list under the same confirmation rules as going back; the
			// overview width comes from contentPanel's current bounds.
			case VAI_LISTA:
				if (!questions[currentIndex].hasSelection()) {
					int choice = JOptionPane.showConfirmDialog(contentPanel, Messages.getMessage("ListaDomande.nonSelezionato"), Messages.getMessage("ListaDomande.attenzione"), JOptionPane.YES_NO_OPTION);					
					if (choice == JOptionPane.YES_OPTION) {
						contentPanel.removeAll();
						contentPanel.add(buildOverviewPanel(contentPanel.getBounds().width), 
								BorderLayout.CENTER);
					}
				} else {
					if (questions[currentIndex].hasUnconfirmedSelection()) {
						int choice = JOptionPane.showConfirmDialog(contentPanel, Messages.getMessage("ListaDomande.nonConfermato"), Messages.getMessage("ListaDomande.attenzione"), JOptionPane.YES_NO_OPTION);					
						if (choice == JOptionPane.YES_OPTION) {
							contentPanel.removeAll();
							contentPanel.add(buildOverviewPanel(contentPanel.getBounds().width), 
									BorderLayout.CENTER);
						}
					} else {
						contentPanel.removeAll();
						contentPanel.add(buildOverviewPanel(contentPanel.getBounds().width), BorderLayout.CENTER);
						
					}

				}
				contentPanel.validate();
				questionPanel.validate();
				break;
				
			case PRINT_PDF:
				// Hands control to the TestPanel controller to end the section.
				controller.finishSection();
				break;
				
			case STAMPA:
				// Ends the JVM at once; no answer is persisted on this path.
				System.exit(0);				
				break;
				
			case ESCI:
				JOptionPane.showMessageDialog(contentPanel, Messages.getMessage("ListaDomande.quiDevoUscire"));
				break;
				
			// The cancel button also has the current QuestionItem registered as a listener, so
			// that item receives this event as well.
			case ANNULLA:
				questions[currentIndex].reset();
				break;
					
			default:
				break;
			}			
		}
	}
	/**
	 * Enables the buttons for the new currentIndex and swaps only the viewport content of the
	 * existing scroll pane; past 50 the whole view is replaced by the overview. For example,
	 * confirming question 50 sets currentIndex to 51 and leads to the overview.
	 */
	private void updateNavigation() {
		if (currentIndex <= 1) {
			backButton.setEnabled(false);
		} else {
			backButton.setEnabled(true);
		}
		
		if (currentIndex > 50) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}

		if (currentIndex <= 50) {
			// This relies on questionPanel's CENTER holding the scroll pane from
			// buildQuestionPanel, so buildQuestionPanel must have run first.
			removeQuestionComponent(currentQuestionPanel);
			currentQuestionPanel = questions[currentIndex].createQuestionPanel();
			setQuestionComponent(currentQuestionPanel);
		} else {
			contentPanel.removeAll();
			contentPanel.add(buildOverviewPanel(contentPanel.getBounds().width), BorderLayout.CENTER);
			contentPanel.validate();
		}
		questionPanel.validate();
	}
	
	/**
	 * The end of the test is marked before the result panel is built, for the elapsed time.
	 */
	public void showResults() {
		TestSession.markEnd();
		contentPanel.removeAll();
		contentPanel.add(buildResultPanel(contentPanel.getBounds().width), BorderLayout.CENTER);
		contentPanel.revalidate();
		questionPanel.revalidate();
		
	}
	
	/**
	 * Puts the question view for currentIndex into the content panel and returns that panel for
	 * the caller to embed.
	 */
	public JPanel showQuestionView() {
		contentPanel.removeAll();
		contentPanel.add(buildQuestionPanel(), BorderLayout.CENTER);
		return contentPanel;
	}
	
	/**
	 * Rebuilds questionPanel from scratch and creates all four buttons again, so the button fields
	 * always refer to the buttons on screen, as updateNavigation expects.
	 */
	public JPanel buildQuestionPanel() {
		questionPanel.removeAll();
		questionPanel.setBackground(AppHelper.getBackgroundColor());
		currentQuestionPanel = questions[currentIndex].createQuestionPanel();
		
		JPanel navPanel = new JPanel(new GridLayout(1,3));
		navPanel.setMaximumSize(new Dimension(10000,70));
		navPanel.setPreferredSize(new Dimension(600,70));
		navPanel.setMinimumSize(new Dimension(1,70));
		
		navPanel.setBackground(AppHelper.getBackgroundColor());
				
		backButton = new IconButton("images/torna_domanda.png", "images/torna_domanda_roll.png");
		backButton.setActionCommand(PanelAction.TORNA_INDIETRO.toString());
		backButton.addActionListener(this);
		navPanel.add(backButton);
		
		cancelAnswerButton = new IconButton("images/cancella_risposta.png", "images/cancella_risposta_roll.png");
		cancelAnswerButton.setActionCommand(PanelAction.ANNULLA.toString());
		cancelAnswerButton.addActionListener(this);
		cancelAnswerButton.addActionListener(questions[currentIndex]);
		navPanel.add(cancelAnswerButton);

		goListButton = new IconButton("images/vai_pagina.png", "images/vai_pagina_roll.png");
		goListButton.setActionCommand(PanelAction.VAI_LISTA.toString());
		goListButton.addActionListener(this);
		navPanel.add(goListButton);
		
		// On question 50 the forward button gets a different image, because confirming there leads
		// to the overview.
		if (currentIndex == 50) {
			nextButton = new IconButton("images/conferma_vai.png", "images/conferma_vai_roll.png");
		} else {
			nextButton = new IconButton("images/conferma_procedi.png", "images/conferma_procedi_roll.png");
		}
		nextButton.setActionCommand(PanelAction.VAI_AVANTI.toString());
		nextButton.addActionListener(this);
		navPanel.add(nextButton);		

		// Only one branch runs, so the button that is not set here keeps its default enabled
		// state.
		if (currentIndex <= 1) {
			backButton.setEnabled(false);
		} else if (currentIndex > 50) {
			nextButton.setEnabled(false);
		} else {
			backButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
		
		JScrollPane scroller = new JScrollPane(currentQuestionPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setBackground(AppHelper.getBackgroundColor());
		scroller.setWheelScrollingEnabled(true);
		scroller.getVerticalScrollBar().setUnitIncrement(20);
		// On every scroll adjustment ScrollSyncListener tells the current question whether its
		// content overflows.
		scroller.getVerticalScrollBar().addAdjustmentListener(new ScrollSyncListener(this));	
		scroller.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		
		questionPanel.add(scroller, BorderLayout.CENTER);
		questionPanel.add(navPanel, BorderLayout.SOUTH);
		
		return questionPanel;
	}
	
	/**
	 * Lists every question as a row of the given width, using header rows in applet runtime and
	 * question rows otherwise. A single submit button below the list fires PRINT_PDF.
	 */
	public JComponent buildOverviewPanel(int width) {
		JPanel overview = new JPanel(new BorderLayout(0,10));
		overview.setBackground(AppHelper.getBackgroundColor());
		JPanel listPanel = new JPanel();
		listPanel.setBackground(AppHelper.getBackgroundColor());
		
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
		for(int questionIndex=1; questionIndex<questions.length; questionIndex++) {
			JPanel p;
			if(AppHelper.isAppletRuntime()) {
				p=questions[questionIndex].createHeaderPanel(questionIndex, width);
			} else {
				p=questions[questionIndex].createQuestionRowPanel(questionIndex, width);
			}
			p.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));
			listPanel.add(p);
		}
		
		JScrollPane scroller = new JScrollPane(listPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setBackground(AppHelper.getBackgroundColor());
		scroller.setWheelScrollingEnabled(true);
		scroller.getVerticalScrollBar().setUnitIncrement(20);
		overview.add(scroller, BorderLayout.CENTER);
		
		JPanel navPanel = new JPanel(new GridLayout(1,1));
		navPanel.setBackground(AppHelper.getBackgroundColor());
		navPanel.setMaximumSize(new Dimension(10000,70));
		navPanel.setPreferredSize(new Dimension(600,70));
		navPanel.setMinimumSize(new Dimension(1,70));
		
		JButton printButton = new IconButton("images/conferma_invia.png","images/conferma_invia_roll.png");

		printButton.setActionCommand(PanelAction.PRINT_PDF.toString());
		printButton.addActionListener(this);		
		navPanel.add(printButton);

		// In applet runtime, submitting stays disabled while any question is unanswered; in other
		// modes the button is always enabled.
		if(AppHelper.isAppletRuntime() && countUnanswered()>0) {
			printButton.setEnabled(false);
		} else {
			printButton.setEnabled(true);
		}
		overview.add(navPanel, BorderLayout.SOUTH);
		
		overview.setLocation(0, 0);
		return overview;
	}
	
	/**
	 * Sums over questions 1 to 50; for example, 40 correct, 6 wrong and 4 blank answers give 40 -
	 * 3 = 37, which is above the threshold.
	 */
	public BigDecimal computeScore() {
		BigDecimal score = ZERO_POINTS;
		
		for(int questionIndex=1; questionIndex<questions.length; questionIndex++) {
			QuestionItem row=questions[questionIndex];
			if (row.hasSelection()) {
				if (row.isCorrect()) {
					score=score.add(CORRECT_POINTS);
				} else {
					score=score.add(WRONG_PENALTY);
				}
			} else {
				score=score.add(ZERO_POINTS);
			}
		}
		return score;
	}
	
	
	/**
	 * The standalone edition shows only a closing message and marks TestSession finished.
	 * Otherwise a CHIA user, or any user scoring at least 35, gets per-question result rows, plus
	 * a summary text in applet mode. A lower score gets only a failure notice.
	 */
	public JComponent buildResultPanel(int width) {
		JPanel results = new JPanel(new BorderLayout(0,10));
		results.setBackground(AppHelper.getBackgroundColor());
		
		if (AppHelper.isStandaloneEdition()) {
			TestSession.finished = true;
		}
		
		JPanel listPanel = new JPanel();
		listPanel.setBackground(AppHelper.getBackgroundColor());
		
		JScrollPane scroller = new JScrollPane(listPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setWheelScrollingEnabled(true);
		scroller.getVerticalScrollBar().setUnitIncrement(20);
		scroller.setBackground(AppHelper.getBackgroundColor());

		if(AppHelper.isStandaloneEdition()) {
			JPanel presentationTextPanel = new JPanel(new GridLayout(3,1,0,0));
			String stylizedText = "";
			listPanel.setLayout(new BorderLayout(20,20) );
			stylizedText += "<html><body><center><h1><font size=+4>";
			stylizedText += Messages.getMessage("ListaDomande.finetestApplicazione1");
			stylizedText += "</font></h1><h1><font size=+3>";
			stylizedText += Messages.getMessage("ListaDomande.finetestApplicazione2");
			stylizedText += "</font></h1><h1><font size=+3>";
			stylizedText += Messages.getMessage("ListaDomande.finetestApplicazione3");
			stylizedText += "</font></h1></center></body></html>";
			
			presentationTextPanel.add(new JLabel(stylizedText, javax.swing.SwingConstants.CENTER), BorderLayout.NORTH);
			listPanel.add(new JPanel(), BorderLayout.NORTH);
			listPanel.add(presentationTextPanel, BorderLayout.CENTER);
			listPanel.add(new JPanel(), BorderLayout.SOUTH);
			
			scroller.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Panel.background")));
		} else {
			listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));

			// Because of short-circuit evaluation, the score is not computed here for CHIA users.
			if(AppConfig.userType == UserType.CHIA || computeScore().compareTo(PASS_THRESHOLD)>=0) {
				listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
				for(int questionIndex=1; questionIndex<questions.length; questionIndex++) {
					JPanel p=questions[questionIndex].createResultPanel(questionIndex, width);
					p.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));
					listPanel.add(p);
				}
				
				BigDecimal score = computeScore();
				StringBuffer appletReporterData = new StringBuffer();
				
				if(AppHelper.isApplet()) { 
					// Wrong answers are counted as answered minus correct, and blanks as 50 minus
					// answered; 44 answered with 40 correct gives 4 wrong and 6 blank.
					appletReporterData.append(Messages.getMessage("ListaDomande.risposteEsatte") + countCorrect() + "\n" + 
							Messages.getMessage("ListaDomande.risposteErrate") + (countAnswered()-countCorrect()) + "\n" +
							Messages.getMessage("ListaDomande.risposteNonDate") + (50-countAnswered()) + "\n" + 
							Messages.getMessage("ListaDomande.punteggio") + score + " \n" + 
							Messages.getMessage("ListaDomande.testCompletatoIn") + TestSession.getElapsedText());
				}
				
				// Outside applet mode this area is still added, but it is empty.
				JTextArea riepilogoEsito = new JTextArea(
						appletReporterData.toString(),
						5, 10);
				
				riepilogoEsito.setBackground(AppHelper.getBackgroundColor());
				riepilogoEsito.setFont(new Font(UIManager.getFont("Label.font").getFamily(), Font.BOLD, 24));
				riepilogoEsito.setEditable(false);
				riepilogoEsito.setBorder(null);				
				results.add(riepilogoEsito, BorderLayout.NORTH);
			} else {
				// Failing scores get only this centered notice inside a padded border layout, with
				// no per-question rows.
				JPanel globalResultPanel = new JPanel(new BorderLayout(10,10));
				JPanel resSuperato = new JPanel(new BorderLayout(10,10));
				JPanel nonSuperato = new JPanel(new BorderLayout(10,10));
				globalResultPanel.setBackground(AppHelper.getBackgroundColor());
				resSuperato.setBackground(AppHelper.getBackgroundColor());
				nonSuperato.setBackground(AppHelper.getBackgroundColor());
				JLabel primaRigaProvaFallita = new JLabel("NON HAI SUPERATO IL TEST", javax.swing.SwingConstants.CENTER);
				primaRigaProvaFallita.setFont(new Font(UIManager.getFont("Label.font").getFamily(), Font.BOLD, 24));
				nonSuperato.add(primaRigaProvaFallita, BorderLayout.NORTH);
				JLabel secondaRigaProvaFallita = new JLabel("TI CONSIGLIAMO DI RIPROVARE", javax.swing.SwingConstants.CENTER);
				secondaRigaProvaFallita.setFont(new Font(UIManager.getFont("Label.font").getFamily(), Font.BOLD, 24));
				nonSuperato.add(secondaRigaProvaFallita, BorderLayout.CENTER);
				
				resSuperato.add(nonSuperato, BorderLayout.SOUTH);
				resSuperato.add(new JPanel(), BorderLayout.NORTH);
				
				globalResultPanel.add(resSuperato, BorderLayout.NORTH);
				globalResultPanel.add(new JPanel(), BorderLayout.CENTER);
				globalResultPanel.add(new JPanel(), BorderLayout.EAST);
				globalResultPanel.add(new JPanel(), BorderLayout.WEST);
				globalResultPanel.add(new JPanel(), BorderLayout.SOUTH);
				scroller.setBorder(BorderFactory.createLineBorder(Color.gray, 3));
				listPanel.add(globalResultPanel);
			}

		}
		results.add(scroller, BorderLayout.CENTER);
		results.add(new JPanel(new GridLayout(1,1)), BorderLayout.SOUTH);
		
		return results;
	}
	
	/**
	 * Counts questions that have a selection; together with countUnanswered the total is always
	 * 50.
	 */
	public int countAnswered() {
		int total = 0;
		for(int questionIndex=1; questionIndex<questions.length; questionIndex++) {
			QuestionItem row=questions[questionIndex];
			if (row.hasSelection()) {
				total++;
			}
		}
		return total;
	}
	
	public int countUnanswered() {
		int total = 0;
		for(int questionIndex=1; questionIndex<questions.length; questionIndex++) {
			QuestionItem row=questions[questionIndex];
 			if (!row.hasSelection()) {
				total++;
			}
		}
		return total;
	}
	
	/**
	 * Counts by isCorrect alone; buildResultPanel gets the wrong-answer count as countAnswered
	 * minus this value.
	 */
	public int countCorrect() {
		int total = 0;
		for(int questionIndex=1; questionIndex<questions.length; questionIndex++) {
			QuestionItem row=questions[questionIndex];
			if (row.isCorrect()) {
				total++;
			}
		}
		return total;
	}

	/**
	 * Finds the scroll pane in the CENTER of questionPanel's BorderLayout and puts question into
	 * its viewport; the cast fails if no JScrollPane is there.
	 */
	private void setQuestionComponent(JComponent question) {
		question.setBackground(AppHelper.getBackgroundColor());
		JScrollPane scroller = ((JScrollPane)((BorderLayout)questionPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER));
		scroller.setBackground(AppHelper.getBackgroundColor());		
		scroller.getViewport().add(question);
	}
	
	/**
	 * Uses the same lookup as setQuestionComponent and removes the given panel from the viewport.
	 */
	private void removeQuestionComponent(JPanel question) {
		((JScrollPane)((BorderLayout)questionPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER)).getViewport()
			.remove(question);
	}
	
}
