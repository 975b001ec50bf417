/*
 * Checks the program's start through TestApplication.main: the password prompt repeats until the
 * configured password is typed, and closing the main window asks for confirmation. Password
 * dialogs are answered from a Gui.reply thread while main blocks on the event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.calvino.cpd.starter.TestApplication;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartTest {

	@AfterEach
	void tearDown() throws Exception {
		Gui.reset();
	}

	/**
	 * Types the password into the dialog's password field and closes its option pane with "OK",
	 * noting each attempt in seen.
	 */
	private static Consumer<JDialog> typePassword(List<Object> seen, String password) {
		return dialog -> {
			seen.add(password);
			Gui.all(dialog, JPasswordField.class).get(0).setText(password);
			Gui.pane(dialog).setValue("OK");
		};
	}

	@Test
	void standaloneStartAsksThePasswordAgainUntilRightThenShowsTheWelcomePage() throws Exception {
		List<Object> seen = new ArrayList<>();
		Gui.reply(typePassword(seen, "sbagliata"),
				typePassword(seen, AppConfig.properties.getProperty("password")));

		// main returns only after both modal prompts are closed, so seen is complete by the next
		// line.
		Gui.run(() -> TestApplication.main(new String[0]));

		assertEquals(2, seen.size());
		assertTrue(AppConfig.ready);
		// With ready now true, standalone starts the program again and returns the first showing
		// frame, whose editor pane holds the welcome text.
		JFrame frame = Gui.standalone();
		String welcome = Gui.all(frame, JEditorPane.class).get(0).getText();
		assertTrue(welcome.contains("Test di preselezione"), welcome);
		assertEquals(1, Gui.buttons(frame, "procedi").size());
	}

	@Test
	void closingTheWindowAndAnsweringNoKeepsIt() throws Exception {
		JFrame frame = Gui.standalone();
		List<Object> seen = new ArrayList<>();
		Gui.reply(Gui.answer(seen, JOptionPane.NO_OPTION));

		// The closing event goes through the window's own handling, which asks for confirmation;
		// answering No keeps the frame showing.
		Gui.run(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));

		assertEquals(1, seen.size());
		assertTrue(frame.isShowing());
	}
}
