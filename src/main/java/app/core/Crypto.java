/*
 * Encrypts and decrypts preference strings with AES in CBC mode with PKCS5 padding. Text is
 * handled as UTF-8 and ciphertext as Base64 without line breaks. The key and the IV both come from
 * one SHA-256 digest of a fixed string, so every instance gives the same ciphertext for the same
 * input and can read what another instance wrote.
 */
package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the values LoginPref stores; null and "" stay "".
 */
public class Crypto {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public Crypto() throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("pref.login".getBytes(StandardCharsets.UTF_8));
        // The first 16 digest bytes form an AES-128 key, and the last 16 form the IV.
        key = new SecretKeySpec(digest, 0, 16, "AES");
        iv = new IvParameterSpec(digest, 16, 16);
    }

    public String encrypt(String plain) throws GeneralSecurityException {
        if (plain == null || plain.isEmpty()) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String encrypted) throws GeneralSecurityException {
        if (encrypted == null || encrypted.isEmpty()) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // A value that encrypt didn't produce fails here: bad Base64 throws
        // IllegalArgumentException, and a wrong length or padding throws a
        // GeneralSecurityException.
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
