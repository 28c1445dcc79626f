/*
 * Encrypts and decrypts strings with AES in CBC mode, producing and accepting Base64 text. The
 * constructor hashes a fixed passphrase with SHA-256 to get a 256-bit key and builds one Cipher,
 * key and IV that both methods share. Each call re-initializes that Cipher in its own mode before
 * using it. Checked crypto and encoding exceptions leave as unchecked throws through sneakyThrow.
 */
package com.zalbezo.gp.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
	private Cipher cipher;
	private SecretKeySpec keySpec;
	private AlgorithmParameterSpec ivSpec;
	public AesCipher(){
		 MessageDigest md;
         try {
                 md = MessageDigest.getInstance("SHA-256");
                 md.update("YOUR_AES_PASSPHRASE".getBytes("UTF-8"));
                 byte[] digest = new byte[32];
                 // SHA-256 always yields 32 bytes, so the copy takes the whole digest and the key
                 // is AES-256.
                 System.arraycopy(md.digest(), 0, digest, 0, 32);
                 cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                 keySpec = new SecretKeySpec(digest, "AES");
                 // A fixed sixteen-byte IV, one AES block, is used in both directions, so decrypt
                 // can reverse exactly what encrypt produced.
                 ivSpec = new IvParameterSpec(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0,
                                 0, 0, 0, 0, 0, 0, 0, 0 });
         } catch (NoSuchAlgorithmException e) {
                throw sneakyThrow(e);
         } catch (NoSuchPaddingException e) {
                throw sneakyThrow(e);
         } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
         }
	}
	/**
    * 加密
    */
    public final String encrypt(String data) {
            try {
                    // Null and empty input both return the empty string without touching the
                    // cipher, and decrypt does the same, so "" round-trips.
                    if (null==data||"".equals(data)) return "";
                    // Re-initializing here resets the shared Cipher, whose last mode may have been
                    // DECRYPT_MODE from a decrypt call.
                    cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                    byte[] encryptedData = cipher.doFinal(data.getBytes("UTF-8"));
                    // Padding rounds up to the next full 16-byte block: "hello" (5 bytes) becomes
                    // 16 bytes of ciphertext and 24 Base64 characters, and Base64.DEFAULT also
                    // appends line breaks.
                    return new String(Base64.encode(encryptedData, Base64.DEFAULT), "UTF-8");
            } catch (InvalidKeyException e) {
                throw sneakyThrow(e);
            } catch (InvalidAlgorithmParameterException e) {
                throw sneakyThrow(e);
            } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
            } catch (IllegalBlockSizeException e) {
                throw sneakyThrow(e);
            } catch (BadPaddingException e) {
                throw sneakyThrow(e);
            }
    }
    /**
     * 解密
    */
    public final String decrypt(String data) {
            try {
                    if (null==data||"".equals(data)) return "";
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                    // Base64.DEFAULT decoding tolerates the line breaks that encrypt adds.
                    byte[] byteMi = Base64.decode(data, Base64.DEFAULT);
                    // Input that is not a whole number of blocks, or whose padding is wrong after
                    // decryption, fails here and is rethrown unchecked.
                    byte[] decryptedData = cipher.doFinal(byteMi);
                    return new String(decryptedData, "UTF-8");
            } catch (InvalidKeyException e) {
                    throw sneakyThrow(e);
            } catch (InvalidAlgorithmParameterException e) {
                    throw sneakyThrow(e);
            } catch (UnsupportedEncodingException e) {
                    throw sneakyThrow(e);
            } catch (IllegalBlockSizeException e) {
                    throw sneakyThrow(e);
            } catch (BadPaddingException e) {
                    throw sneakyThrow(e);
            }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
    }

}
