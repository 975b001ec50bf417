/*
 * Static helpers that route persistence calls and run-mode queries through AppConfig.runMode, and
 * open classpath resources as plain or decrypted object streams. Each database method forwards to
 * ProvaEsameDAO only in Standalone mode and otherwise returns false or does nothing, so callers in
 * other modes get a false result rather than an exception. The stream helpers wrap a resource in a
 * CipherInputStream before object deserialization. The cipher comes from the full or demo crypto
 * layer, or from CipherFactory. Password checks and the background color look at
 * AppConfig.demoMode first and only then at run mode.
 */
package unnamed;

import it.calvino.cpd.crypto.CryptLayer;
import it.calvino.cpd.crypto.CryptLayerDemo;
import it.calvino.cpd.db.ProvaEsameDAO;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.net.URL;

import javax.crypto.CipherInputStream;
import javax.swing.ImageIcon;

public class AppHelper {

	
	/**
	 * The score goes to the DAO unchanged; outside standalone mode nothing is written and false is
	 * returned, so a false result does not tell a failed write from a skipped one.
	 */
	public static boolean updateSessionEnd(BigDecimal score) {
		if(AppConfig.runMode==RunMode.Standalone) {
			return ProvaEsameDAO.aggiornaFineSessioneInDBExternal(score); 
		} else {
			return false;
		}
		
	}
	
	public static boolean addUser() {
		if(AppConfig.runMode==RunMode.Standalone) {
			return ProvaEsameDAO.aggiungiUtenteInDBExternal();
		} else {
			return false;
		}
	}
	
	public static boolean updateAnswer(QuestionItem question) {
		if(AppConfig.runMode==RunMode.Standalone) {
			return ProvaEsameDAO.aggiornaRispostaInDBExternal(question);
		} else {
			return false;
		}
	}
	
	/**
	 * i is the question's 1-based position in the session, as QuestionListPanel passes it while
	 * filling its array.
	 */
	public static boolean addQuestion(QuestionItem question, int i) {
		if(AppConfig.runMode==RunMode.Standalone) {
			return ProvaEsameDAO.aggiungiDomandaInDBExternal(question, i);
			
		} else
			return false;
	}
	
	public static boolean backupDatabase(File backupFile) {
		if(AppConfig.runMode==RunMode.Standalone)
			return ProvaEsameDAO.eseguiBackupExternal(backupFile);
		else
			return false;
	}
	
	/**
	 * Does nothing outside standalone mode; the other database methods then fall back to false on
	 * their own.
	 */
	public static void initDatabase() {
		if(AppConfig.runMode==RunMode.Standalone)
			ProvaEsameDAO.initDB();
	}
	
	public static ImageIcon loadIcon(String fileName) {
		return new ImageIcon(getResourceUrl(fileName));
	}
	
	/**
	 * Resolves against the class loader, so fileName is a path from the classpath root;
	 * getResource returns null when nothing is found.
	 */
	public static URL getResourceUrl(String fileName) {
		return AppHelper.class.getClassLoader().getResource(fileName);			
	}
	
	/**
	 * Any failure, checked or not, is rethrown unchanged through rethrowUnchecked, so callers need
	 * no throws clause but can still receive an IOException at runtime. The ObjectInputStream
	 * constructor already reads the stream header, so decryption starts here.
	 */
	public static ObjectInputStream openEncryptedStream(String fileName) {
		try {
			CipherInputStream cis = new CipherInputStream(AppHelper.class.getClassLoader()
					.getResourceAsStream(fileName), 
					CryptLayer.getDecryptcipher());
			return new ObjectInputStream(cis);
		} catch(Throwable t) {
			throw rethrowUnchecked(t);
		}		
	}
	
	/**
	 * Same as openEncryptedStream, but decrypts with the demo layer's cipher.
	 */
	public static ObjectInputStream openEncryptedDemoStream(String fileName) {
		try {
			CipherInputStream cis = new CipherInputStream(AppHelper.class.getClassLoader()
					.getResourceAsStream(fileName), 
					CryptLayerDemo.getDecryptcipher());
			return new ObjectInputStream(cis);
		} catch(Throwable t) {
			throw rethrowUnchecked(t);
		}		
	}
	
	/**
	 * Unlike the resource variants, this declares IOException and buffers the URL stream before
	 * decryption.
	 */
	public static ObjectInputStream openEncryptedUrl(URL url) throws IOException {
			CipherInputStream cis = new CipherInputStream(new BufferedInputStream(url.openStream()), CipherFactory.getCipher());
			return new ObjectInputStream(cis);
	}
	
	public static ObjectInputStream openPlainStream(String fileName) throws IOException {
		return new ObjectInputStream(AppHelper.class.getClassLoader().getResourceAsStream(fileName));
	}
	
	public static InputStream getResourceStream(String fileName) {
		return AppHelper.class.getClassLoader().getResourceAsStream(fileName);
	}
	
	public static boolean isApplet() {
		return AppConfig.runMode==RunMode.Applet;
	}
	
	/**
	 * Limited standalone tests use testDuration as the question count; otherwise the fixed count
	 * of 50 applies.
	 */
	public static int getQuestionCount() {
		if (isLimitedTest()) {
			return AppConfig.testDuration;
		} else {
			return 50;
		}
	}
	
	public static boolean isStandalone() {
		return AppConfig.runMode==RunMode.Standalone;
	}
	
	public static boolean isStandaloneDb() {
		return AppConfig.runMode==RunMode.Standalone;
	}
	
	public static int getTimeLimit() {
		return 15;
	}

	public static boolean isStandaloneEdition() {
		return AppConfig.runMode==RunMode.Standalone;
	}
	
	public static boolean isFullScreenMode() {
		return AppConfig.runMode==RunMode.Standalone;
	}
	
	public static boolean isAppletRuntime() {
		return AppConfig.runMode==RunMode.Applet;
	}
	
	/**
	 * True only in standalone mode when testDuration differs from 50; for example, testDuration 30
	 * makes getQuestionCount return 30.
	 */
	public static boolean isLimitedTest() {
		return 50!=AppConfig.testDuration && isStandaloneEdition();
	}
	
	/**
	 * A taskNumber of -1 selects the mode in which QuestionListPanel shuffles the whole store
	 * instead of picking a task block.
	 */
	public static boolean isUnlimited() {
		return AppConfig.taskNumber==-1;
	}
	
	/**
	 * Demo mode takes precedence: a demo build checks against the demo layer in any run mode, and
	 * a non-demo build rejects every password outside standalone mode.
	 */
	public static boolean checkPassword(char[] pw) {
		
		if(AppConfig.demoMode) {
			return CryptLayerDemo.checkPassword(pw);
		} else {
			if(isStandaloneEdition()) {
				return CryptLayer.checkPassword(pw);
			} else {
				return false;
			}
		}
		
	}
	
	/**
	 * Demo mode swaps in the highlight color, which every panel in QuestionListPanel picks up
	 * through this call.
	 */
	public static Color getBackgroundColor() {
		if(AppConfig.demoMode) {
			return AppConfig.highlightColor;
		} else {
			return AppConfig.backgroundColor;
		}
	}
	
	// rethrows a checked exception without declaring or wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
