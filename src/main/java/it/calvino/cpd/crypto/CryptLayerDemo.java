package it.calvino.cpd.crypto;

import javax.crypto.Cipher;

/**
 * Opens the demo repositories and checks the startup password of the demo.
 */
public class CryptLayerDemo {

	public static Cipher getDecryptcipher() {
		return CryptLayer.getDecryptcipher();
	}

	public static boolean checkPassword(char[] pw) {
		return CryptLayer.matchesSetting(pw, "passwordDemo");
	}
}
