package it.calvino.cpd.crypto;

import java.util.Arrays;

import javax.crypto.Cipher;

import unnamed.AppConfig;
import unnamed.CipherFactory;

/**
 * Opens the question repository and checks the startup password of the full test.
 */
public class CryptLayer {

	/**
	 * The repositories and the task files are all encrypted for the one project cipher.
	 */
	public static Cipher getDecryptcipher() {
		return CipherFactory.getCipher();
	}

	public static boolean checkPassword(char[] pw) {
		return matchesSetting(pw, "password");
	}

	/**
	 * True when pw equals the named setting of default.properties; an absent setting lets no
	 * password pass.
	 */
	static boolean matchesSetting(char[] pw, String settingName) {
		String expected = AppConfig.properties.getProperty(settingName);
		return expected != null && pw != null && Arrays.equals(expected.toCharArray(), pw);
	}
}
