/*
 * Drives a TestApplet end to end on the Swing event thread through the Gui helpers, using an
 * applet stub built from a parameter map. Gui.reset runs after each test. One test checks the
 * language page and the task-number header; the other answers every question and then checks the
 * send button and the result page.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.calvino.cpd.starter.TestApplet;

import java.applet.AppletStub;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AppletTest {

	@AfterEach
	void tearDown() throws Exception {
		Gui.reset();
	}

	/** Starts the applet as its host does, with the given parameters. */
	private static TestApplet start(Map<String, String> parameters) throws Exception {
		TestApplet applet = Gui.edt(TestApplet::new);
		// The proxy answers every stub call by looking up its first argument in the map, which
		// serves getParameter; a parameter not in the map comes back as null.
		applet.setStub((AppletStub) Proxy.newProxyInstance(AppletTest.class.getClassLoader(),
				new Class<?>[] { AppletStub.class },
				(proxy, method, args) -> parameters.get(args[0])));
		Gui.run(applet::init);
		return applet;
	}

	private static void chooseLanguage(TestApplet applet) throws Exception {
		Gui.run(Gui.withText(applet, "Inglese")::doClick);
		Gui.click(applet, "continua");
	}

	@Test
	void theLanguagePageRefusesNoLanguageThenShowsTheBlockOfTheTaskNumber() throws Exception {
		TestApplet applet = start(Map.of("numeroCompito", "1"));

		// Clicking continua before any language is chosen must show the TestPanel.profilo message.
		assertEquals(Messages.getMessage("TestPanel.profilo"),
				Gui.clickForMessage(Gui.buttons(applet, "continua").get(0)));
		chooseLanguage(applet);

		assertNotNull(Gui.labelStarting(applet, "Compito n. 1"));
		String question = Gui.labelStarting(applet, "Domanda 1/50");
		// Accepts question codes Q1-2-7 to Q1-2-12 or Q1-3 followed by any digits, for example
		// "(codice Q1-2-10)".
		assertTrue(question.matches(".*\\(codice Q1-(2-([7-9]|1[0-2])|3-\\d+)\\).*"), question);
	}

	@Test
	void sendingWaitsForEveryAnswerThenTheResultPageShowsCountsScoreAndTime() throws Exception {
		TestApplet applet = start(Map.of());
		chooseLanguage(applet);
		// Answers questions 1 to 49 and leaves question 50 unanswered; the result page later
		// expects 40 correct and 10 wrong answers.
		for (int i = 1; i <= 49; i++) {
			Gui.choose(applet, i <= 40 ? 0 : 2);
			Gui.clickCommand(applet, PanelAction.VAI_AVANTI);
		}
		// A YES reply is queued before jumping to the list, because that jump is expected to raise
		// a confirmation dialog.
		Gui.reply(Gui.answer(new ArrayList<>(), JOptionPane.YES_OPTION));
		Gui.clickCommand(applet, PanelAction.VAI_LISTA);
		AbstractButton send = Gui.buttons(applet, "conferma_invia").get(0);
		// Sending stays disabled while question 50 has no answer.
		assertFalse(send.isEnabled());

		// Index 49 is the go-to button of question 50.
		Gui.run(Gui.buttons(applet, "domanda").get(49)::doClick);
		Gui.choose(applet, 3);
		Gui.clickCommand(applet, PanelAction.VAI_AVANTI);
		send = Gui.buttons(applet, "conferma_invia").get(0);
		assertTrue(send.isEnabled());
		Gui.run(send::doClick);

		String summary = Gui.all(applet, JTextArea.class).stream().map(JTextArea::getText)
				.filter(text -> text.startsWith("Risposte esatte")).findFirst().get();
		assertTrue(summary.startsWith("Risposte esatte: 40\nRisposte errate: 10\nRisposte non date: 0\n"
				+ "Punteggio: 35.0 \nTest completato in 0 minuti e "), summary);
		// Success and error colours appear only in applet runtime, as createResultPanel chooses,
		// so 40 green and 10 red answers are expected.
		assertEquals(40, Gui.all(applet, ReadOnlyTextArea.class).stream()
				.filter(area -> area.getForeground().equals(AppConfig.successColor)).count());
		assertEquals(10, Gui.all(applet, ReadOnlyTextArea.class).stream()
				.filter(area -> area.getForeground().equals(AppConfig.errorColor)).count());
	}
}
