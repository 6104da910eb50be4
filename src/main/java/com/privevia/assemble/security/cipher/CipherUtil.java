package com.privevia.assemble.security.cipher;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wallpaper list files are JSON encrypted with AES (ECB, PKCS5 padding) under {@link #KEY}
 * and sent as Base64 text. decrypt turns such a body back into the JSON text.
 */
public class CipherUtil {

    /** The 16-byte AES key of the list files. */
    public static final String KEY = "pv8Wall4Paper2Ky";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** Returns the plain text of a Base64 AES body, or null when it cannot be decrypted. */
    public static String decrypt(String body) {
        if (body == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.decode(body.trim(), Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
