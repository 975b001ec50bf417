/*
 * Builds two javax.crypto ciphers once, when the class loads: one for encryption and one for
 * decryption, both sharing one key and one IV. Only the decrypt cipher is exposed, through
 * getDecryptCipher. The static block assembles the transformation name from hex pieces, wraps
 * keyBytes as a SecretKeySpec and initialises both ciphers. Setup exceptions are printed, and
 * three of the four kinds are rethrown as RuntimeException.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class CipherHolder 
{
	private final static Cipher encryptCipher;
	private final static Cipher decryptCipher;
	
	private static byte[] keyBytes = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				   								  0x00, 0x00, 0x00, 0x00 };
	
	static 
	{
		String[] cons = new String[4];
		cons[0] = hexToString("414553");
		cons[1] = hexToString("2f");
		cons[2] = hexToString("434243");
		cons[3] = hexToString("504b43533550414444494e47");
		
		// cons[1] appears twice, as the separator between the three parts of the name.
		String transfo = cons[0] + cons[1]+ cons[2] + cons[1] + cons[3];
		// reverse() works in place, so keyBytes stays reversed afterwards
		Key key = new SecretKeySpec(reverse(keyBytes), cons[0]);
		Cipher ecipher = null, dcipher = null;
		
		try 
		{
			ecipher = Cipher.getInstance(transfo);
			// The line above has already reversed keyBytes in place, so this IV is built from the
			// same array contents as the key.
			ecipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(keyBytes));
  	  
			dcipher = Cipher.getInstance(transfo);
			// Reversing twice restores the current order, so the decrypt IV holds the same bytes
			// as the encrypt IV; both calls still mutate keyBytes.
			dcipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(reverse(reverse(keyBytes))));
		}
		catch(NoSuchPaddingException ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		catch(InvalidKeyException ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		catch(NoSuchAlgorithmException ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		catch(InvalidAlgorithmParameterException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Assigning in finally lets both final fields be set on every path out of the try.
			encryptCipher = ecipher;
			decryptCipher = dcipher;
		}
	}
	
	protected static Cipher getDecryptCipher()
	{
		return decryptCipher;
	}
	
	private static byte[] reverse(byte[] b)
	{
		// Swaps elements from both ends toward the middle and returns the same array, so the
		// caller's input is changed; an empty or one-element array comes back untouched.
		int i1, i2;
		i1 = 0; i2 = b.length - 1;
		
		while(i1 < i2)
		{
			byte temp = b[i1];
			b[i1] = b[i2];
			b[i2--] = temp;
			i1++;
		}
		return b;
	}
	
	private static String hexToString(String h) 
	{
		StringBuilder sb = new StringBuilder();
		// Reads two hex digits at a time and appends each pair as one char; the length - 1 bound
		// drops a trailing odd digit.
		for(int i = 0; i < h.length() - 1; i += 2) 
		{
			String s = h.substring(i, i + 2);
			int n = Integer.parseInt(s, 16);
			sb.append((char) n);
		}
		return sb.toString();
	}
} // end class CipherHolder
