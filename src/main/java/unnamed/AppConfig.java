/*
 * Holds process-wide settings as static fields that the rest of the program reads and writes
 * without creating instances. The static block runs once when the class loads. It reads
 * default.properties into properties if the resource exists, sets testDuration from it and then
 * tries to load the logo. Entry points such as TestApplet.init set runMode, userType and the task
 * fields before the question data is loaded.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JApplet;

public class AppConfig {
    public static ImageIcon logo;
    /**
     * Filled only by the static block; the reference is final, but the Properties contents can
     * still change at run time.
     */
    public static final Properties properties = new Properties();

    static {
        // A missing or unreadable settings resource is ignored, so properties may stay empty and
        // the durataTest lookup below falls back to 50.
        try {
            InputStream settingsIs = AppHelper.getResourceStream("default.properties");

            if (settingsIs != null) {
                properties.load(settingsIs);
                settingsIs.close();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) { }

        // initialize settings
        testDuration = properties.getProperty("durataTest") == null ? 50 : Integer.parseInt(properties.getProperty("durataTest"));

        // begin loading logo file
        try {
            // Any failure leaves logo null, so code that uses the icon must handle its absence.
            logo = AppHelper.loadIcon("images/insiemi1.png");
        } catch (Exception e) {
            logo = null;
        }
    }

    // run in applet mode, or as a standalone Java application
    public static RunMode runMode;

    // user type
    public static UserType userType;

    // whether the program should run in demo mode
    public static boolean demoMode = false;

    // select demo test
    public static int demoNumber = 0;

    public static boolean ready = false;

    /**
     * -1 means no task is set yet. TestApplet.init replaces both with the parsed applet
     * parameters, and taskNumberUrl takes taskNumber's value when its own parameter is absent.
     */
    public static int taskNumber = -1;
    public static int taskNumberUrl = -1;

    /**
     * Application window size.
     */
    public static final Dimension windowSize = new Dimension(1024, 768);

    public static final Dimension appletSize = new Dimension(300, 250);

    /**
     * Set once from durataTest in the static block, or 50 when that key is absent; a non-numeric
     * value makes parseInt throw during class initialization.
     */
    public static int testDuration;

    /**
     * A null taskUrl makes QuestionStore read a bundled resource even in applet mode. Otherwise
     * taskUrl is resolved against the code base of applet, so applet must be set too.
     */
    public static String taskUrl = null;
    public static JApplet applet = null;

    /**
     * Language names.
     */
    public static final String[] languageNames = new String[]{
            "Inglese",
            "Francese",
            "Tedesco",
            "Spagnolo"};

    /**
     * Language codes.
     */
    public static final String[] languageCodes = new String[]{
            "EN",
            "FR",
            "DE",
            "ES"
    };

    /**
     * Competence names.
     */
    public static final String[] competenceNames = new String[]{
            "Capacit\u00e0 logiche",
            "Capacit\u00e0 di comprensione del testo",
            "Competenze digitali",
    };

    /**
     * Number of questions for competences.
     */
    public static final int[][][] questionCounts = new int[][][] {
            {
                    {6, 6, 6},
                    {6, 6, 6},
                    {3, 2, 2},
                    {3, 2, 2},
                    {0, 0, 0},
                    {0, 0, 0},
                    {0, 0, 0}
            },
            {
                    {6, 6, 6},
                    {6, 6, 6},
                    {3, 2, 2},
                    {0, 0, 0},
                    {0, 7, 0},
                    {0, 0, 0},
                    {0, 0, 0}
            },
            {
                    {6, 6, 6},
                    {6, 6, 6},
                    {3, 2, 2},
                    {0, 0, 0},
                    {0, 0, 0},
                    {0, 7, 0},
                    {0, 0, 0}
            },
            {
                    {6, 6, 6},
                    {6, 6, 6},
                    {3, 2, 2},
                    {0, 0, 0},
                    {0, 0, 0},
                    {0, 0, 0},
                    {0, 7, 0}
            }
    };

    /**
     * Common colors.
     */
    public static final Color backgroundColor = Color.WHITE;
    public static final Color highlightColor = Color.YELLOW;
    public static final Color accentColor = Color.BLUE;
    /**
     * successColor and errorColor are custom green and red shades built from RGB values, unlike
     * the Color constants above them.
     */
    public static final Color successColor = new Color(52, 150, 52);
    public static final Color errorColor = new Color(249, 30, 30);
}
