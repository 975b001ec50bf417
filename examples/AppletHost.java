// Applet host example: no browser runs applets any more, so this single-file program does the
// host's part and no more. It puts a TestApplet in a window, answers getParameter from the
// name=value arguments (numeroCompito, numeroCompitoURL, urlCompito) and gives the working
// directory as the code base. Run it against the built jar:
//   java -cp target/test-preselezione-1.0.jar examples/AppletHost.java numeroCompito=1
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import it.calvino.cpd.starter.TestApplet;

public class AppletHost {
	public static void main(String[] args) {
		Map<String, String> parameters = new HashMap<String, String>();
		for (String arg : args) {
			String[] pair = arg.split("=", 2);
			parameters.put(pair[0], pair.length > 1 ? pair[1] : "");
		}

		JFrame frame = new JFrame("TestApplet");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		TestApplet applet = new TestApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return getCodeBase(); }
			public URL getCodeBase() {
				try {
					return new File(".").getAbsoluteFile().toURI().toURL();
				} catch (MalformedURLException e) {
					throw new IllegalStateException(e);
				}
			}
			public String getParameter(String name) { return parameters.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		frame.add(applet);
		applet.init();
		frame.setSize(1024, 768);
		frame.setVisible(true);
	}
}
