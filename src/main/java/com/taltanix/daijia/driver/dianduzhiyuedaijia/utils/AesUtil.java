/*
 * Encrypts and decrypts short strings with AES in CBC mode with PKCS5 padding, using a fixed key
 * and IV, and carries the ciphertext as Base64 text. Both directions build a fresh Cipher per call
 * and turn any failure, a null argument included, into an empty string.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the remembered account and password in the preferences.
 */
public class AesUtil {

    /**
     * App-level placeholder key (16 bytes)
     */
    private static final String KEY = "YOUR_AES_KEY_16B";
    /**
     * Cipher.init needs a 16-byte IV for AES/CBC and a key of 16, 24 or 32 bytes; with other
     * lengths every call returns an empty string.
     */
    private static final String IV = "0000000000000000";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String aesEncrypt(String content) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the text on one line, and aesDecrypt decodes with the same flag.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * "" when the text was not made by aesEncrypt
     */
    public static String aesDecrypt(String content) {
        try {
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
