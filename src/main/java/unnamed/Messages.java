/*
 * Looks up localized strings in a bundle loaded once at class initialisation; a missing key comes
 * back wrapped in exclamation marks.
 */
package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("it.calvino.cpd.messages");
	
	public static String getMessage(String key) {
		String message;
		
		try {
			message = bundle.getString(key);
		} catch (MissingResourceException e) {
			message = '!' + key + '!';
		}
		
		return message;
	}
}
