/*
 * Exercises the standalone program's embedded Derby database. One test records a session and its
 * 50 questions through AppHelper and reads the rows back with JDBC; two others back the database
 * up into a folder. setUp switches to standalone mode and initialises the database before each
 * test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProvaEsameDAOTest {

	@BeforeEach
	void setUp() {
		AppConfig.runMode = RunMode.Standalone;
		AppHelper.initDatabase();
	}

	/**
	 * Sends the action a click on the radio button would send, confirms the choice, then writes it
	 * to the database, in that order.
	 */
	private static void answer(QuestionItem question, int stored) {
		question.actionPerformed(new ActionEvent(question, 0, "select_" + stored));
		question.confirmSelection();
		AppHelper.updateAnswer(question);
	}

	@Test
	void aSessionIsRecordedWithItsQuestionsAnswersAndScore() throws Exception {
		TestSession.reset();
		TestSession.setFirstName("Maria");
		TestSession.setLastName("Rossi");
		TestSession.setFiscalCode("RSSMRA80A41H501Y");
		TestSession.setBirthYear(1980);
		// addUser must succeed first, because it creates the SESSIONE row that the answers and the
		// end are written against.
		assertTrue(AppHelper.addUser());
		QuestionListPanel list = new QuestionListPanel(null);
		// Stored index 0 is the right answer, so question 1 is answered right and question 2
		// wrong.
		answer(list.questions[1], 0);
		answer(list.questions[2], 3);
		assertTrue(AppHelper.updateSessionEnd(list.computeScore()));

		try (Connection db = DriverManager.getConnection("jdbc:derby:provaEsame")) {
			// Newest ID first, so the row just written is read first.
			ResultSet session = db.createStatement().executeQuery("SELECT ID, NOME, CODICE_FISCALE, "
					+ "DATA_NASCITA, FINE, PUNTEGGIO FROM SESSIONE ORDER BY ID DESC");
			assertTrue(session.next());
			assertEquals("Maria", session.getString("NOME"));
			assertEquals("RSSMRA80A41H501Y", session.getString("CODICE_FISCALE"));
			// Only the birth year was set, and the stored date falls on 1 January of that year.
			assertEquals("1980-01-01", session.getDate("DATA_NASCITA").toString());
			assertNotNull(session.getTimestamp("FINE"));
			assertEquals(new BigDecimal("0.5"), session.getBigDecimal("PUNTEGGIO"));

			PreparedStatement questions = db.prepareStatement("SELECT NUMERO, ID_DOMANDA, RISPOSTA_DATA, "
					+ "CORRETTA FROM DOMANDA WHERE ID_SESSIONE = ? ORDER BY NUMERO");
			questions.setInt(1, session.getInt("ID"));
			ResultSet rows = questions.executeQuery();
			// Every one of the 50 questions has a row; only questions 1 and 2 count as answered,
			// and only question 1 as correct.
			for (int number = 1; number <= 50; number++) {
				assertTrue(rows.next());
				assertEquals(number, rows.getInt("NUMERO"));
				assertEquals(list.questions[number].appletNote, rows.getString("ID_DOMANDA"));
				assertEquals(number <= 2, rows.getBoolean("RISPOSTA_DATA"));
				assertEquals(number == 1, rows.getBoolean("CORRETTA"));
			}
			assertFalse(rows.next());
		}
	}

	@Test
	void aBackupLeavesACopyOfTheDatabaseInTheFolder(@TempDir Path folder) {
		assertTrue(AppHelper.backupDatabase(folder.toFile()));
		// A service.properties file in the provaEsame subfolder shows that the database directory
		// itself was copied.
		assertTrue(new File(folder.toFile(), "provaEsame/service.properties").exists());
	}

	@Test
	void aBackupIntoAFolderThatCannotBeMadeFails(@TempDir Path folder) throws Exception {
		File plainFile = Files.createFile(folder.resolve("file")).toFile();

		// The target's parent is a plain file, so the folder cannot be created and the backup
		// reports false.
		assertFalse(AppHelper.backupDatabase(new File(plainFile, "backup")));
	}
}
