/*
 * Checks validate_cf, which returns null when a fiscal code fits the given first name, surname,
 * birth date, sex and municipality code, and a non-null message otherwise. The last test drives
 * the standalone data form end to end. It clicks the continue button with one more field filled
 * each time, reads the message each click shows, and finally checks the values the completed form
 * stores in TestSession. Gui.reset after each test closes every window and restores AppConfig.
 */
package unnamed;

import static it.calvino.cpd.util.CodFisChecker.validate_cf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CodFisCheckerTest {

	@AfterEach
	void tearDown() throws Exception {
		Gui.reset();
	}

	@Test
	void theRightCodeIsAcceptedInAnyCaseAndOneWrongCharacterIsRefused() {
		assertNull(validate_cf("Mario", "Rossi", 1, 1, 1980, "M", "H501", "RSSMRA80A01H501U"));
		// The same code in lower case is accepted, so the comparison ignores case.
		assertNull(validate_cf("Mario", "Rossi", 1, 1, 1980, "M", "H501", "rssmra80a01h501u"));
		// Only the final character differs from the accepted code, and that alone makes it
		// refused.
		assertNotNull(validate_cf("Mario", "Rossi", 1, 1, 1980, "M", "H501", "RSSMRA80A01H501X"));
	}

	@Test
	void aWomansDayIsRaisedByForty() {
		assertNull(validate_cf("Maria", "Rossi", 1, 1, 1980, "F", "H501", "RSSMRA80A41H501Y"));
		// The code that passed for sex F fails for M with all other data unchanged, so the sex
		// changes the day part.
		assertNotNull(validate_cf("Maria", "Rossi", 1, 1, 1980, "M", "H501", "RSSMRA80A41H501Y"));
	}

	@Test
	void aNameWithFourConsonantsTakesTheFirstThirdAndFourth() {
		// The first name's consonants are G, N, F, R, N, C; the first, third and fourth give GFR.
		assertNull(validate_cf("Gianfranco", "Rossi", 1, 1, 1980, "M", "H501", "RSSGFR80A01H501K"));
	}

	@Test
	void accentsCountAsPlainLettersAndApostrophesAreSkipped() {
		// The surname yields DNG with the apostrophe ignored, and the accented final letter of the
		// first name is read as a vowel, leaving N, C, L.
		assertNull(validate_cf("NICOL\u00d2", "D'ANGELO", 12, 5, 1990, "M", "H501", "DNGNCL90E12H501Q"));
	}

	@Test
	void theDataFormNamesEachBlankFieldThenSavesTheCompleteForm() throws Exception {
		JFrame frame = Gui.standalone();
		Gui.click(frame, "procedi");
		AbstractButton next = Gui.buttons(frame, "continua").get(0);
		List<JTextField> fields = Gui.all(frame, JTextField.class);
		List<JComboBox> boxes = Gui.all(frame, JComboBox.class);

		// Each click with a blank field returns the message naming that field, in the order
		// checked: first name, surname, code, language, day, month, year.
		assertEquals(Messages.getMessage("TestPanel.nome"), Gui.clickForMessage(next));
		Gui.run(() -> fields.get(0).setText("Maria"));
		assertEquals(Messages.getMessage("TestPanel.cognome"), Gui.clickForMessage(next));
		Gui.run(() -> fields.get(1).setText("Rossi"));
		assertEquals(Messages.getMessage("TestPanel.codiceFisc"), Gui.clickForMessage(next));
		Gui.run(() -> fields.get(2).setText("RSSMRA80A41H501Y"));
		assertEquals(Messages.getMessage("TestPanel.profilo"), Gui.clickForMessage(next));
		Gui.run(() -> Gui.withText(frame, "Tedesco").doClick());
		assertEquals(Messages.getMessage("TestPanel.giornoNascita"), Gui.clickForMessage(next));
		Gui.run(() -> boxes.get(3).setSelectedItem(1));
		assertEquals(Messages.getMessage("TestPanel.meseNascita"), Gui.clickForMessage(next));
		Gui.run(() -> boxes.get(4).setSelectedItem("Gennaio"));
		assertEquals(Messages.getMessage("TestPanel.annoNascita"), Gui.clickForMessage(next));
		Gui.run(() -> boxes.get(5).setSelectedItem(1980));
		// born in the first province listed, not in Roma, and of no sex chosen
		assertNotNull(Gui.clickForMessage(next));
		Gui.run(() -> {
			boxes.get(0).setSelectedItem("F");
			Gui.select(boxes.get(1), "Roma");
		});

		// With sex F and Roma chosen, the click shows no dialog at all, so clickForMessage returns
		// null and the form is saved.
		assertNull(Gui.clickForMessage(next));
		assertEquals("Rossi", TestSession.getLastName());
		assertEquals("RSSMRA80A41H501Y", TestSession.getFiscalCode());
		// Index 2 is what choosing Tedesco leaves in the session.
		assertEquals(2, TestSession.getLanguageIndex());
		assertEquals("RM", TestSession.getProvince());
		assertEquals("H501", TestSession.getMunicipality());
		assertEquals(1980, TestSession.getBirthYear());
	}
}
