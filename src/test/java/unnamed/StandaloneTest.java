/*
 * Drives the standalone program through its real windows. It covers the welcome page, the data
 * form with its on-screen keypad, the start page, the 50 question pages with their countdown, the
 * overview, the ending, the Ctrl+Shift shortcuts and the demo start. Each test opens the frame
 * with Gui.standalone, reaches the questions through Gui.toQuestions, and queues dialog answers
 * with Gui.reply before the clicks that open them. Private state such as the question panel, the
 * countdown and the ruler is reached by reflection through Gui.field.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StandaloneTest {

	@AfterEach
	void tearDown() throws Exception {
		Gui.reset();
	}

	/**
	 * The "Domanda n/50" label of the current question page, or null when no question is shown.
	 */
	private static String questionShown(JFrame frame) {
		return Gui.labelStarting(frame, "Domanda ");
	}

	/**
	 * The texts of all read-only areas in tree order; on the overview they come in
	 * question-and-answer pairs.
	 */
	private static List<String> texts(JFrame frame) {
		List<String> texts = new ArrayList<>();
		for (ReadOnlyTextArea area : Gui.all(frame, ReadOnlyTextArea.class)) {
			texts.add(area.getText());
		}
		return texts;
	}

	/**
	 * The ending shows a label starting with the closing message inside this HTML prefix, and the
	 * session is marked finished.
	 */
	private static void assertEnded(JFrame frame) {
		assertNotNull(Gui.labelStarting(frame, "<html><body><center><h1><font size=+4>"
				+ Messages.getMessage("ListaDomande.finetestApplicazione1")));
		assertTrue(TestSession.finished);
	}

	private static void sendFromOverview(JFrame frame) throws Exception {
		// The Yes reply is queued first, because the send button's confirmation dialog blocks the
		// click until it is answered.
		Gui.reply(Gui.answer(new ArrayList<>(), JOptionPane.YES_OPTION));
		Gui.clickCommand(frame, PanelAction.VAI_LISTA);
		Gui.clickCommand(frame, PanelAction.PRINT_PDF);
	}

	@Test
	void theKeypadTypesIntoTheFocusedFieldAndAProvinceFillsItsComuni() throws Exception {
		JFrame frame = Gui.standalone();
		Gui.click(frame, "procedi");
		List<JTextField> fields = Gui.all(frame, JTextField.class);
		Gui.focus(fields.get(1));

		// CANC removes the E typed before it, so "DE" becomes "D" before the space and the È are
		// added.
		for (String key : new String[] { "D", "E", "CANC", "SPACE", "\u00c8" }) {
			Gui.clickCommand(frame, key);
		}

		assertEquals("D \u00c8", fields.get(1).getText());
		// The first-name field stays empty, so the keys reach only the field that had focus.
		assertEquals("", fields.get(0).getText());
		JComboBox<?> comuni = Gui.all(frame, JComboBox.class).get(2);
		// Choosing Milano in the province box refills box 2 with that province's municipalities.
		Gui.run(() -> Gui.select(Gui.all(frame, JComboBox.class).get(1), "Milano"));
		assertEquals(2, comuni.getItemCount());
		assertEquals("Milano", comuni.getItemAt(0).toString());
		assertEquals("Legnano", comuni.getItemAt(1).toString());
	}

	@Test
	void theStartPageShowsTheLanguageAndStartingShowsQuestionOneWithTheCountdown() throws Exception {
		JFrame frame = Gui.standalone();
		Gui.click(frame, "procedi");
		Gui.fillForm(frame);
		Gui.click(frame, "continua");

		// fillForm picks Inglese, so the start page's HTML label names it.
		assertNotNull(Gui.labelStarting(frame, "<html>"));
		assertTrue(Gui.labelStarting(frame, "<html>").contains("Lingua straniera: Inglese"));

		Gui.click(frame, "inizia_test");
		assertTrue(questionShown(frame).startsWith("Domanda 1/50"), questionShown(frame));
		assertEquals(1, Gui.all(frame, JProgressBar.class).size());
		assertNotNull(Gui.labelStarting(frame, "tempo mancante"));
		// A second may pass before the label is read, so either 50:00 or 49:xx is accepted.
		assertTrue(Gui.labelStarting(frame, "  50:00") != null || Gui.labelStarting(frame, "  49:") != null);
	}

	@Test
	void answersAreConfirmedGoingOnAndCanBeRevisitedAndCancelled() throws Exception {
		JFrame frame = Gui.standalone();
		Gui.toQuestions(frame);
		// The question panel, read by reflection, gives the stored answer texts for the overview
		// check.
		QuestionListPanel wizard = (QuestionListPanel) Gui.field(Gui.panel(frame), "wizard");
		List<Object> seen = new ArrayList<>();
		// Four dialogs are answered in order: Yes, No, Yes, Yes.
		Gui.reply(Gui.answer(seen, JOptionPane.YES_OPTION), Gui.answer(seen, JOptionPane.NO_OPTION),
				Gui.answer(seen, JOptionPane.YES_OPTION), Gui.answer(seen, JOptionPane.YES_OPTION));

		Gui.choose(frame, 0);
		Gui.clickCommand(frame, PanelAction.VAI_AVANTI);
		assertTrue(questionShown(frame).startsWith("Domanda 2/50"), questionShown(frame));
		Gui.clickCommand(frame, PanelAction.TORNA_INDIETRO);
		assertTrue(questionShown(frame).startsWith("Domanda 1/50"), questionShown(frame));
		// Going back shows question 1 with the answer chosen earlier still selected.
		assertTrue(Gui.all(frame, JRadioButton.class).stream()
				.anyMatch(radio -> radio.isSelected() && radio.getActionCommand().equals("select_0")));
		Gui.clickCommand(frame, PanelAction.VAI_AVANTI);

		Gui.choose(frame, 1);
		// ANNULLA clears the choice, so no radio button is selected.
		Gui.clickCommand(frame, PanelAction.ANNULLA);
		assertFalse(Gui.all(frame, JRadioButton.class).stream().anyMatch(JRadioButton::isSelected));
		// With nothing selected, this step shows the not-selected warning; answered No, it keeps
		// the page on question 2.
		Gui.clickCommand(frame, PanelAction.VAI_AVANTI);
		assertTrue(questionShown(frame).startsWith("Domanda 2/50"), questionShown(frame));
		// This step goes on to question 3 and leaves question 2 without an answer.
		Gui.clickCommand(frame, PanelAction.VAI_AVANTI);
		assertTrue(questionShown(frame).startsWith("Domanda 3/50"), questionShown(frame));
		Gui.clickCommand(frame, PanelAction.VAI_LISTA);
		// The send button has a width only once the overview is laid out and shown.
		assertTrue(Gui.buttons(frame, "conferma_invia").get(0).getWidth() > 0);

		assertEquals(4, seen.size());
		assertEquals(Messages.getMessage("ListaDomande.nonSelezionato"), seen.get(1));
		List<String> overview = texts(frame);
		// Index 1 is question 1's answer text, and index 3 is the no-answer text for question 2.
		assertEquals(wizard.questions[1].answers[0], overview.get(1));
		assertEquals(Messages.getMessage("DomandaGui.NessunaRisposta"), overview.get(3));
	}

	@Test
	void afterQuestionFiftyTheOverviewListsAllAndItsButtonsJumpToAQuestion() throws Exception {
		JFrame frame = Gui.standalone();
		Gui.toQuestions(frame);

		// Answers every question with stored index 0 and steps on; the step after question 50
		// opens the overview.
		for (int i = 1; i <= 50; i++) {
			Gui.choose(frame, 0);
			Gui.clickCommand(frame, PanelAction.VAI_AVANTI);
		}

		List<AbstractButton> jumps = Gui.buttons(frame, "domanda");
		assertEquals(50, jumps.size());
		assertTrue(jumps.get(0).getWidth() > 0);
		assertNull(questionShown(frame));
		// Button 6 in tree order jumps to question 7.
		Gui.run(jumps.get(6)::doClick);
		assertTrue(questionShown(frame).startsWith("Domanda 7/50"), questionShown(frame));
	}

	@Test
	void theSendButtonEndsTheTestWithTheClosingMessage() throws Exception {
		JFrame frame = Gui.standalone();
		Gui.toQuestions(frame);

		sendFromOverview(frame);

		assertEnded(frame);
	}

	@Test
	void theCountdownReachingZeroEndsTheTest() throws Exception {
		JFrame frame = Gui.standalone();
		Gui.toQuestions(frame);
		TestPanel panel = Gui.panel(frame);

		Gui.run(() -> {
			// A second countdown whose end lies 2 seconds in the past makes a single timer tick
			// find the time up and end the test.
			CountdownPanel countdown = new CountdownPanel(panel);
			Field endTime = CountdownPanel.class.getDeclaredField("endTime");
			endTime.setAccessible(true);
			endTime.setLong(countdown, System.currentTimeMillis() - 2000);
			countdown.actionPerformed(null);
		});

		assertEnded(frame);
	}

	/** Paints the ruler, clipped to the columns from x to the given end, into an image of its size. */
	private static BufferedImage paint(RulerPanel ruler, int x, int end) throws Exception {
		// An image of the ruler's full size keeps the same coordinates as on screen, so the
		// clipped strip can be cut out at x.
		BufferedImage image = new BufferedImage(ruler.getWidth(), ruler.getHeight(), BufferedImage.TYPE_INT_RGB);
		Gui.run(() -> {
			Graphics2D graphics = image.createGraphics();
			graphics.clipRect(x, 0, end - x, ruler.getHeight());
			ruler.paint(graphics);
			graphics.dispose();
		});
		return image.getSubimage(x, 0, end - x, ruler.getHeight());
	}

	@Test
	void theCountdownsRulerKeepsItsScaleWhenPartlyRepaintedAndForATestUnderFiveMinutes() throws Exception {
		JFrame frame = Gui.standalone();
		Gui.toQuestions(frame);
		RulerPanel ruler = (RulerPanel) Gui.field(Gui.field(Gui.panel(frame), "countdown"), "tickRuler");
		int third = ruler.getWidth() / 3;

		// The middle third of a full paint must match a paint clipped to that third alone, so the
		// scale cannot depend on the clip bounds.
		BufferedImage whole = paint(ruler, 0, ruler.getWidth()).getSubimage(third, 0, third, ruler.getHeight());
		BufferedImage part = paint(ruler, third, 2 * third);
		assertArrayEquals(whole.getRGB(0, 0, third, ruler.getHeight(), null, 0, third),
				part.getRGB(0, 0, third, ruler.getHeight(), null, 0, third));

		// A 3-minute test must paint without throwing.
		AppConfig.testDuration = 3;
		paint(ruler, 0, ruler.getWidth());
	}

	@Test
	void ctrlShiftBOnTheWelcomePageOpensTheBackupDialog() throws Exception {
		JFrame frame = Gui.standalone();
		List<String> titles = new ArrayList<>();
		// The dialog is disposed rather than given a value, so it does not need to contain an
		// option pane.
		Gui.reply(dialog -> {
			titles.add(dialog.getTitle());
			dialog.dispose();
		});

		Gui.press(frame, KeyEvent.VK_B);

		assertEquals(List.of(Messages.getMessage("PannelloManutenzione.backupDelTest")), titles);
	}

	@Test
	void ctrlShiftRAfterTheEndReturnsToTheWelcomePageWithAnEmptySession() throws Exception {
		JFrame frame = Gui.standalone();
		Gui.toQuestions(frame);
		sendFromOverview(frame);

		Gui.press(frame, KeyEvent.VK_R);

		// A single procedi button means the welcome page is back.
		assertEquals(1, Gui.buttons(frame, "procedi").size());
		assertNull(TestSession.getLastName());
		assertFalse(TestSession.finished);
	}

	@Test
	void afterCtrlShiftRTheSentTestsCountdownIsStoppedAndTheLanguageMustBeChosenAgain() throws Exception {
		JFrame frame = Gui.standalone();
		Gui.toQuestions(frame);
		// Taken before sending, so the old countdown can still be checked after the reset.
		CountdownPanel countdown = (CountdownPanel) Gui.field(Gui.panel(frame), "countdown");
		sendFromOverview(frame);
		Gui.press(frame, KeyEvent.VK_R);

		Gui.click(frame, "procedi");
		// No language is chosen here, so continuing asks for it: the earlier choice did not
		// survive the reset.
		Gui.fillForm(frame, null);

		assertEquals(Messages.getMessage("TestPanel.profilo"),
				Gui.clickForMessage(Gui.buttons(frame, "continua").get(0)));
		// The countdown from before the reset no longer runs.
		assertFalse(countdown.timer.isRunning());
	}

	@Test
	void demoOneLoadsTheDemoQuestionsOnTheYellowBackground() throws Exception {
		// The argument "1" starts demo 1.
		JFrame frame = Gui.standalone("1");
		assertEquals(AppConfig.highlightColor, frame.getContentPane().getBackground());

		Gui.toQuestions(frame);

		assertTrue(texts(frame).get(0).startsWith("Demo 1: "), texts(frame).get(0));
	}
}
