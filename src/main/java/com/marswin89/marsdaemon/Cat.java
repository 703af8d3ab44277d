/*
 * Checks whether the running package is signed by the expected certificate by comparing the SHA-1
 * digest of each of its signatures with one fixed fingerprint string. The first match returns
 * true; no signatures, no match, or any exception while reading the package or hashing returns
 * false.
 */
package com.marswin89.marsdaemon;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用完整性校验：本应用签名证书的 SHA1 须与发布时填入的值一致（未填入时校验不通过）
 */
public class Cat {
    /**
     * 发布签名证书的 SHA1（keytool 格式，如 AB:CD:…），由发布者填入
     */
    private static final String SIGNING_CERT_SHA1 = "YOUR_SIGNING_CERT_SHA1";

    private Context context;

    public Cat(Context context) {
        this.context = context;
    }

    public boolean check() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // No signature data at all counts as a failed check.
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                // Each digest is written as uppercase hex pairs joined by colons, e.g. bytes 0xAB,
                // 0x0C give "AB:0C", and the compare ignores case, so a lowercase fingerprint also
                // matches.
                byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // The colon goes in only before the second and later bytes, so the text has no
                    // leading separator.
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                if (SIGNING_CERT_SHA1.equalsIgnoreCase(sb.toString())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure ends the loop and falls through to false.
            e.printStackTrace();
        }
        return false;
    }
}
