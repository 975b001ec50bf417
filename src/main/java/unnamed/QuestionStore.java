/*
 * Reads the question bank as one serialized object into a static two-dimensional array of lists,
 * and can shuffle each list in place. loadQuestions must run before getQuestions or
 * shuffleQuestions, which otherwise see null.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

public class QuestionStore {
	/**
	 * Holds seven names: the three competence names followed by the four language names, in the
	 * order AppConfig gives them.
	 */
	public static final String[] categoryNames = concatArrays(AppConfig.competenceNames, AppConfig.languageNames);
	private static ArrayList[][] questions;

	private static String[] concatArrays(String[] array1, String[] array2) {
		String[] newArray = new String[array1.length + array2.length];

		System.arraycopy(array1, 0, newArray, 0, array1.length);
		System.arraycopy(array2, 0, newArray, array1.length, array2.length);

		return newArray;
	}

	public static ArrayList[][] getQuestions() {
		return questions;
	}

	@SuppressWarnings("unchecked")
	public static void shuffleQuestions() {
		// Each list is shuffled on its own, so the order changes within a cell but no question
		// moves to another cell.
		for (int i = 0; i < questions.length; i++)
			for (int j = 0; j < questions[i].length; j++)
				Collections.shuffle(questions[i][j]);
	}

	public static void loadQuestions() {
		try {
			ObjectInputStream decoder = null;

			// The network is used only in applet mode with taskUrl set. Standalone runs and
			// applets without taskUrl read bundled resources, and in demo mode demoNumber picks
			// the file.
			if (AppHelper.isStandaloneEdition() || (AppHelper.isAppletRuntime() && AppConfig.taskUrl == null)) {
				if (AppConfig.demoMode) {
					// load demo questions from a local resource
					if (AppConfig.demoNumber == 1) {
						decoder = AppHelper.openEncryptedDemoStream("dataStore/repositoryDemo1.ser");
					} else if (AppConfig.demoNumber == 2) {
						decoder = AppHelper.openEncryptedDemoStream("dataStore/repositoryDemo2.ser");
					}
				} else {
					// load questions from a local resource
					decoder = AppHelper.openEncryptedStream("dataStore/repositoryDomande.ser");
				}
			} else {
				// load questions over the network
				decoder = AppHelper.openEncryptedUrl(new URL(AppConfig.applet.getCodeBase(), AppConfig.taskUrl));
			}

			questions = (ArrayList[][]) decoder.readObject();
			decoder.close();
		} catch (FileNotFoundException e) {
			// Any load failure prints the stack trace and ends the JVM with status 1.
			e.printStackTrace();
			System.exit(1);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}
