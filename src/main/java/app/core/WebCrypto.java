/*
 * Turns text into Base64 and back with one fixed AES/CBC/PKCS5 setup. encrypt encodes the text as
 * UTF-8, encrypts it, then Base64-encodes it; decrypt undoes those steps in reverse order.
 */
package app.core;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Text cipher shared with the web service: AES/CBC/PKCS5 with the key below and a zero IV,
 * Base64 (no wrap) text. The SSO login page hands back the web id encrypted this way.
 */
public class WebCrypto {
    private static final byte[] KEY = "RvWebCryptoKey16".getBytes(StandardCharsets.UTF_8);
    private final SecretKeySpec key = new SecretKeySpec(KEY, "AES");
    private final IvParameterSpec iv = new IvParameterSpec(new byte[16]);

    /**
     * Builds a fresh Cipher for each call, so no Cipher state is carried from one encrypt or
     * decrypt to the next.
     */
    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, key, iv);
        return c;
    }

    public String encrypt(String text) throws GeneralSecurityException {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Malformed Base64 throws IllegalArgumentException from decode; a wrong key or damaged
     * ciphertext normally ends in BadPaddingException from doFinal.
     */
    public String decrypt(String text) throws GeneralSecurityException {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
