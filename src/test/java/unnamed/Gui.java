/*
 * Runs code on the Swing event thread, finds components by walking the container tree, and answers
 * modal dialogs from background threads. A test queues replies with reply or clickForMessage
 * before the click that opens a dialog. The click runs on the event thread through invokeAndWait
 * and blocks inside the modal loop, while the replier thread polls for the new dialog and posts
 * its answer back with invokeLater. The answered set and the repliers list are shared static
 * state; reset interrupts the repliers, disposes every window and restores the AppConfig statics,
 * and each test class calls it after every test.
 */
package unnamed;

import it.calvino.cpd.starter.TestApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows in the tests: runs actions on the event thread, finds components
 * and answers the modal dialogs from another thread.
 */
final class Gui {
	/**
	 * Like Runnable but allowed to throw checked exceptions, so Swing calls that throw can be
	 * passed to run.
	 */
	interface Action {
		void run() throws Exception;
	}

	/**
	 * Dialogs already claimed by a replier, compared by identity, so each dialog is answered only
	 * once even while it stays showing.
	 */
	private static final Set<Window> answered = Collections.newSetFromMap(new IdentityHashMap<>());

	/**
	 * Every replier started, so reset can interrupt those still waiting.
	 */
	private static final List<Thread> repliers = new ArrayList<>();

	/**
	 * Runs call on the event thread and waits for its result; a checked exception thrown by call
	 * is rethrown unwrapped, and any other failure comes out wrapped in ExecutionException.
	 */
	static <T> T edt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		SwingUtilities.invokeAndWait(task);
		try {
			return task.get();
		} catch (ExecutionException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	static void run(Action action) throws Exception {
		edt(() -> {
			action.run();
			return null;
		});
	}

	/** Each reply answers the next dialog that shows, in order. */
	@SafeVarargs
	static Thread reply(Consumer<JDialog>... replies) {
		// Polls every 50 ms, up to 200 times, so each reply waits about ten seconds for its
		// dialog; if none shows, or the thread is interrupted, the remaining replies are dropped.
		Thread replier = new Thread(() -> {
			for (Consumer<JDialog> reply : replies) {
				JDialog dialog = null;
				for (int i = 0; i < 200 && dialog == null; i++) {
					dialog = nextDialog();
					if (dialog == null) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				if (dialog == null) {
					return;
				}
				JDialog shown = dialog;
				// The answer is posted to the event thread, where the modal dialog's own event
				// loop runs it while the click that opened the dialog is still blocked.
				SwingUtilities.invokeLater(() -> reply.accept(shown));
			}
		});
		// Daemon, so a replier left waiting never keeps the JVM alive.
		replier.setDaemon(true);
		replier.start();
		repliers.add(replier);
		return replier;
	}

	/**
	 * Synchronized so two repliers polling at once cannot claim the same dialog; only showing
	 * dialogs count, and the first one not yet in answered is taken.
	 */
	private static synchronized JDialog nextDialog() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing() && answered.add(window)) {
				return (JDialog) window;
			}
		}
		return null;
	}

	/**
	 * The first option pane inside the dialog, in tree order.
	 */
	static JOptionPane pane(JDialog dialog) {
		return all(dialog, JOptionPane.class).get(0);
	}

	/** A reply that notes the dialog's message in seen and closes it with the given value. */
	static Consumer<JDialog> answer(List<Object> seen, Object value) {
		return dialog -> {
			seen.add(pane(dialog).getMessage());
			pane(dialog).setValue(value);
		};
	}

	/** Clicks the button and returns the message of the dialog it shows. */
	static Object clickForMessage(AbstractButton button) throws Exception {
		List<Object> seen = new ArrayList<>();
		// The replier starts before the click because the click does not return until the dialog
		// closes.
		Thread replier = reply(answer(seen, JOptionPane.OK_OPTION));
		run(button::doClick);
		// Stops the replier when the click showed no dialog; seen then stays empty and null is
		// returned.
		replier.interrupt();
		return seen.isEmpty() ? null : seen.get(0);
	}

	/**
	 * Depth-first search that returns each match before its own descendants, in getComponents
	 * order, so callers can pick fields and combo boxes by position.
	 */
	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	/** The buttons that show the named image, as IconButton loads it. */
	static List<AbstractButton> buttons(Container root, String imageName) {
		List<AbstractButton> found = new ArrayList<>();
		for (AbstractButton button : all(root, AbstractButton.class)) {
			// An ImageIcon built from a URL takes the URL text as its description, so matching the
			// end finds the file name whatever folder or jar it came from.
			if (button.getIcon() instanceof ImageIcon
					&& ((ImageIcon) button.getIcon()).getDescription().endsWith("/" + imageName + ".png")) {
				found.add(button);
			}
		}
		return found;
	}

	/**
	 * Clicks the first button showing the image; with none, get(0) throws
	 * IndexOutOfBoundsException.
	 */
	static void click(Container root, String imageName) throws Exception {
		AbstractButton button = buttons(root, imageName).get(0);
		run(button::doClick);
	}

	static void clickCommand(Container root, Object command) throws Exception {
		for (AbstractButton button : all(root, AbstractButton.class)) {
			// toString lets an enum constant such as a PanelAction be matched against the button's
			// action command; the first match in tree order is clicked.
			if (command.toString().equals(button.getActionCommand())) {
				run(button::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + command);
	}

	static AbstractButton withText(Container root, String text) {
		for (AbstractButton button : all(root, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static String labelStarting(Container root, String start) {
		for (JLabel label : all(root, JLabel.class)) {
			if (label.getText() != null && label.getText().startsWith(start)) {
				return label.getText();
			}
		}
		return null;
	}

	/**
	 * ready is set before main runs, the same state a right password leaves it in; the first
	 * showing JFrame is returned.
	 */
	static JFrame standalone(String... args) throws Exception {
		AppConfig.ready = true;
		run(() -> TestApplication.main(args));
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing() && frame instanceof JFrame) {
				return (JFrame) frame;
			}
		}
		throw new AssertionError("no window shown");
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only in the object's own runtime class, not in its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The TestPanel that runs the frame, as its shortcuts hold it. */
	static TestPanel panel(JFrame frame) throws Exception {
		// The Ctrl+Shift+R action keeps its TestPanel in a field named parent.
		return (TestPanel) field(shortcut(frame, KeyEvent.VK_R), "parent");
	}

	/** The action that Ctrl+Shift+key starts in the frame. */
	static javax.swing.Action shortcut(JFrame frame, int key) {
		JComponent root = (JComponent) frame.getContentPane();
		Object name = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.get(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		return root.getActionMap().get(name);
	}

	static void press(JFrame frame, int key) throws Exception {
		run(() -> shortcut(frame, key).actionPerformed(new ActionEvent(frame, 0, null)));
	}

	static void focus(JTextField field) throws Exception {
		// Focus moves asynchronously, so the request is repeated every 50 ms, up to 100 times,
		// until the field reports that it owns focus.
		for (int i = 0; i < 100 && !edt(field::isFocusOwner); i++) {
			run(field::requestFocusInWindow);
			Thread.sleep(50);
		}
	}

	/** Fills the standalone data form with a valid candidate, Maria Rossi born in Roma. */
	static void fillForm(JFrame frame) throws Exception {
		fillForm(frame, "Inglese");
	}

	/** The same candidate with the given language, or with none when it is null. */
	static void fillForm(JFrame frame, String language) throws Exception {
		// All values are set in one event-thread task. The combo boxes are taken by position: 0
		// sex, 1 province, 3 day, 4 month and 5 year, while 2 is filled from the province.
		run(() -> {
			List<JTextField> fields = all(frame, JTextField.class);
			fields.get(0).setText("Maria");
			fields.get(1).setText("Rossi");
			fields.get(2).setText("RSSMRA80A41H501Y");
			if (language != null) {
				withText(frame, language).doClick();
			}
			List<JComboBox> boxes = all(frame, JComboBox.class);
			boxes.get(0).setSelectedItem("F");
			select(boxes.get(1), "Roma");
			boxes.get(3).setSelectedItem(1);
			boxes.get(4).setSelectedItem("Gennaio");
			boxes.get(5).setSelectedItem(1980);
		});
	}

	/**
	 * Items are compared by their String.valueOf text; with several matches the last one stays
	 * selected, and with none the selection is left as it was.
	 */
	static void select(JComboBox<?> box, String text) {
		for (int i = 0; i < box.getItemCount(); i++) {
			if (text.equals(String.valueOf(box.getItemAt(i)))) {
				box.setSelectedIndex(i);
			}
		}
	}

	/** From the welcome page through the data form and the start page to question 1. */
	static void toQuestions(JFrame frame) throws Exception {
		click(frame, "procedi");
		fillForm(frame);
		click(frame, "continua");
		click(frame, "inizia_test");
	}

	/** Selects the answer with the given stored index (0 is the right one) of the question shown. */
	static void choose(Container root, int answer) throws Exception {
		for (JRadioButton radio : all(root, JRadioButton.class)) {
			// Radio buttons carry "select_" plus the answer's stored index as their action
			// command.
			if (radio.getActionCommand().equals("select_" + answer)) {
				run(radio::doClick);
				return;
			}
		}
		throw new AssertionError("no answer " + answer);
	}

	static void reset() throws Exception {
		// Repliers are interrupted first, so none is still polling while the windows are disposed.
		repliers.forEach(Thread::interrupt);
		repliers.clear();
		run(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
		// Resetting the statics keeps one test's settings from reaching the next; a testDuration
		// of 50 matches the 50:00 countdown the start-page test looks for.
		AppConfig.ready = false;
		AppConfig.demoMode = false;
		AppConfig.demoNumber = 0;
		AppConfig.taskNumber = -1;
		AppConfig.taskNumberUrl = -1;
		AppConfig.taskUrl = null;
		AppConfig.applet = null;
		AppConfig.userType = null;
		AppConfig.testDuration = 50;
	}
}
