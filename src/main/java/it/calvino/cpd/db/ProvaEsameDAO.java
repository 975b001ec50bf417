/*
 * Records one candidate's test run in the embedded Derby database. initDB must run first: it opens
 * the shared connection and creates both tables when SESSIONE is absent.
 * aggiungiUtenteInDBExternal then inserts the session row and keeps its generated key in
 * sessionId, which every later question insert, answer update and closing update writes or
 * matches. Every method catches SQLException, prints it and returns false, so callers learn of
 * failure only through the boolean.
 */
package it.calvino.cpd.db;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;

import unnamed.QuestionItem;
import unnamed.TestSession;

/**
 * Keeps the standalone program's sessions and answers in the embedded Derby database provaEsame,
 * made under Derby's system home (the working directory unless derby.system.home is set).
 */
public class ProvaEsameDAO {

	/**
	 * Null until initDB succeeds, so any other method called before it throws
	 * NullPointerException, which the SQLException handlers do not catch.
	 */
	private static Connection connection;

	// id of the session row of the candidate now taking the test
	private static int sessionId;

	public static boolean initDB() {
		try {
			connection = DriverManager.getConnection("jdbc:derby:provaEsame;create=true");
			// Derby stores unquoted identifiers in upper case, so the name is looked up as
			// SESSIONE; only this table is checked, and DOMANDA is created together with it.
			ResultSet tables = connection.getMetaData().getTables(null, null, "SESSIONE", null);
			if (!tables.next()) {
				Statement statement = connection.createStatement();
				statement.executeUpdate("CREATE TABLE SESSIONE ("
						+ "ID INTEGER GENERATED ALWAYS AS IDENTITY PRIMARY KEY, "
						+ "NOME VARCHAR(100), COGNOME VARCHAR(100), CODICE_FISCALE VARCHAR(16), "
						+ "PROFILO VARCHAR(50), CODICE_ISTITUTO VARCHAR(50), LABORATORIO VARCHAR(50), "
						+ "PROVINCIA VARCHAR(10), COMUNE VARCHAR(10), DATA_NASCITA DATE, "
						+ "INIZIO TIMESTAMP, FINE TIMESTAMP, PUNTEGGIO DECIMAL(5,1))");
				// Created after SESSIONE because its ID_SESSIONE column references SESSIONE(ID).
				statement.executeUpdate("CREATE TABLE DOMANDA ("
						+ "ID_SESSIONE INTEGER REFERENCES SESSIONE(ID), NUMERO INTEGER, "
						+ "ID_DOMANDA VARCHAR(50), RISPOSTA_DATA BOOLEAN, CORRETTA BOOLEAN)");
				statement.close();
			}
			tables.close();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads the candidate data from TestSession and replaces sessionId, so calling it again starts
	 * a new session that later question rows attach to.
	 */
	public static boolean aggiungiUtenteInDBExternal() {
		try {
			PreparedStatement insert = connection.prepareStatement("INSERT INTO SESSIONE "
					+ "(NOME, COGNOME, CODICE_FISCALE, PROFILO, CODICE_ISTITUTO, LABORATORIO, PROVINCIA, "
					+ "COMUNE, DATA_NASCITA, INIZIO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)",
					Statement.RETURN_GENERATED_KEYS);
			insert.setString(1, TestSession.getFirstName());
			insert.setString(2, TestSession.getLastName());
			insert.setString(3, TestSession.getFiscalCode());
			insert.setString(4, TestSession.getProfile());
			insert.setString(5, TestSession.getSchoolCode());
			insert.setString(6, TestSession.getLaboratory());
			insert.setString(7, TestSession.getProvince());
			insert.setString(8, TestSession.getMunicipality());
			// An impossible date, such as day 31 in month 2, makes LocalDate.of throw
			// DateTimeException, which is not caught here.
			insert.setDate(9, Date.valueOf(LocalDate.of(TestSession.getBirthYear(),
					TestSession.getBirthMonth(), TestSession.getBirthDay())));
			insert.executeUpdate();
			ResultSet keys = insert.getGeneratedKeys();
			keys.next();
			sessionId = keys.getInt(1);
			insert.close();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Each question starts unanswered and not correct; number is its position in this candidate's
	 * test.
	 */
	public static boolean aggiungiDomandaInDBExternal(QuestionItem question, int number) {
		return update("INSERT INTO DOMANDA (ID_SESSIONE, NUMERO, ID_DOMANDA, RISPOSTA_DATA, CORRETTA) "
				+ "VALUES (?, ?, ?, FALSE, FALSE)", sessionId, number, question.appletNote);
	}

	/**
	 * Rows are matched by session and appletNote, so if the same note was inserted twice in one
	 * session, both rows take the new values.
	 */
	public static boolean aggiornaRispostaInDBExternal(QuestionItem question) {
		return update("UPDATE DOMANDA SET RISPOSTA_DATA = ?, CORRETTA = ? "
				+ "WHERE ID_SESSIONE = ? AND ID_DOMANDA = ?",
				question.hasSelection(), question.isCorrect(), sessionId, question.appletNote);
	}

	/**
	 * PUNTEGGIO is DECIMAL(5,1), so a score such as 35.0 keeps one decimal place.
	 */
	public static boolean aggiornaFineSessioneInDBExternal(BigDecimal score) {
		return update("UPDATE SESSIONE SET FINE = CURRENT_TIMESTAMP, PUNTEGGIO = ? WHERE ID = ?",
				score, sessionId);
	}

	/**
	 * Derby's system procedure copies the open database into the given directory.
	 */
	public static boolean eseguiBackupExternal(File directory) {
		return update("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)", directory.getAbsolutePath());
	}

	/**
	 * Binds values in order to the placeholders 1 to n with setObject, so each caller must pass
	 * them in the order of the question marks.
	 */
	private static boolean update(String sql, Object... values) {
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			statement.executeUpdate();
			statement.close();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
}
