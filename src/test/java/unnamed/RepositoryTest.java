/*
 * Checks how QuestionStore and QuestionListPanel load question repositories in standalone and
 * applet mode. It also checks that each password checker accepts only its own password setting,
 * and that GestioneLocation returns the municipalities of one province. Questions are held as an
 * array of categories, each an array of parts holding Domanda items. AppConfig is set directly
 * before each load, and Gui.reset restores it afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.calvino.cpd.crypto.CryptLayer;
import it.calvino.cpd.crypto.CryptLayerDemo;
import it.calvino.cpd.repository.Domanda;
import it.calvino.cpd.store.GestioneLocation;
import it.calvino.cpd.store.TestComuni;

import java.applet.AppletStub;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JApplet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RepositoryTest {

	@AfterEach
	void tearDown() throws Exception {
		Gui.reset();
	}

	/**
	 * The first question of category 0, part 0.
	 */
	private static Domanda first() {
		return (Domanda) QuestionStore.getQuestions()[0][0].get(0);
	}

	@Test
	void eachRepositoryLoadsAsTheStandaloneProgramOpensIt() {
		AppConfig.runMode = RunMode.Standalone;
		// The id prefix expected for the normal repository and for demos 1 and 2, by demo number.
		String[] marks = { "Q", "DEMO1-", "DEMO2-" };
		for (int demo = 0; demo <= 2; demo++) {
			AppConfig.demoMode = demo > 0;
			AppConfig.demoNumber = demo;
			QuestionStore.loadQuestions();

			// Every repository has 7 categories of 3 parts, with 12 questions in each part.
			assertEquals(7, QuestionStore.getQuestions().length);
			for (int category = 0; category < 7; category++) {
				for (int part = 0; part < 3; part++) {
					assertEquals(12, QuestionStore.getQuestions()[category][part].size());
				}
			}
			assertTrue(first().getId().startsWith(marks[demo]), first().getId());
			assertEquals(4, first().getAnswers().length);
		}
	}

	@Test
	void theAppletsTaskNumberTakesTheBlockOfItsNumber() {
		AppConfig.runMode = RunMode.Applet;
		AppConfig.taskNumber = 1;
		TestSession.setLanguageIndex(0);

		// With a null parent, the panel still draws its 50 questions, numbered from 1.
		QuestionListPanel list = new QuestionListPanel(null);

		// category 0 asks 6+6+6 questions: task 1 takes items 18 to 35 of its three parts joined
		Set<String> expected = new HashSet<>();
		// The joined list holds 36 items; 0-based item 18 is the seventh of part 2, so items 7 to
		// 12 of part 2 and all 12 of part 3 are expected.
		for (int i = 7; i <= 12; i++) {
			expected.add("Q1-2-" + i);
		}
		for (int i = 1; i <= 12; i++) {
			expected.add("Q1-3-" + i);
		}
		Set<String> drawn = new HashSet<>();
		// Questions 1 to 18 form the category 0 block; they are compared as a set, so their order
		// does not matter.
		for (int i = 1; i <= 18; i++) {
			drawn.add(list.questions[i].appletNote);
		}
		assertEquals(expected, drawn);
		assertTrue(list.questions[19].appletNote.startsWith("Q2-"));
		assertTrue(list.questions[50].appletNote.startsWith("Q4-"));
	}

	@Test
	void theTaskFileIsReadFromTheAppletsCodeBase(@TempDir Path codeBase) throws Exception {
		// The demo 1 repository is copied under the task file's name, so its ids show which file
		// was read.
		try (InputStream demo = AppHelper.getResourceStream("dataStore/repositoryDemo1.ser")) {
			Files.copy(demo, codeBase.resolve("compito.ser"));
		}
		URL base = codeBase.toUri().toURL();
		JApplet applet = Gui.edt(JApplet::new);
		// The proxy answers every AppletStub call with the folder URL, so both the code base and
		// the document base point at the temporary folder.
		applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletStub.class }, (proxy, method, args) -> base));
		AppConfig.runMode = RunMode.Applet;
		AppConfig.applet = applet;
		AppConfig.taskUrl = "compito.ser";

		QuestionStore.loadQuestions();

		// A DEMO1 id, although demo mode is off, proves that the task file was loaded from the
		// code base.
		assertEquals("DEMO1-1-1-1", first().getId());
	}

	@Test
	void eachPasswordCheckAcceptsItsOwnSettingOnly() {
		// Both passwords are read from the program's own properties.
		char[] password = AppConfig.properties.getProperty("password").toCharArray();
		char[] demoPassword = AppConfig.properties.getProperty("passwordDemo").toCharArray();

		assertTrue(CryptLayer.checkPassword(password));
		assertFalse(CryptLayer.checkPassword(demoPassword));
		assertTrue(CryptLayerDemo.checkPassword(demoPassword));
		assertFalse(CryptLayerDemo.checkPassword(password));
	}

	@Test
	void comuniComeForTheirProvinceOnlyAndSurviveTheCallerEmptyingThem() throws Exception {
		// The locations file is a serialized GestioneLocation, read through a plain object stream.
		GestioneLocation locations = (GestioneLocation) AppHelper.openPlainStream("dataStore/locations.ser")
				.readObject();

		Vector<TestComuni> roma = locations.getComsFromProv("RM");
		List<String> ids = new ArrayList<>();
		for (TestComuni comune : roma) {
			ids.add(comune.getId());
		}
		assertTrue(ids.contains("H501"), ids.toString());
		assertFalse(ids.contains("F205"), ids.toString());
		// A blank province code gives an empty vector, not null.
		assertTrue(locations.getComsFromProv(" ").isEmpty());

		// Emptying the returned vector leaves the next call's result the same size, so each call
		// hands out its own vector.
		roma.removeAllElements();
		assertEquals(ids.size(), locations.getComsFromProv("RM").size());
	}
}
