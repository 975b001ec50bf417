/*
 * Supplies the decrypt cipher from CipherHolder for URL-based encrypted streams.
 */
package unnamed;

import javax.crypto.Cipher;

public final class CipherFactory {
	
	public static Cipher getCipher() {
		return CipherHolder.getDecryptCipher();
	}
}
