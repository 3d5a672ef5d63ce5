/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and returns Base64 text without line
 * breaks. The cipher is set up once in the constructor and reused for every encrypt call.
 */
package com.welsavel.qsm.app.core.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC 加密，结果 Base64
 */
public class DesSecurity {
    private final Cipher encryptCipher;

    public DesSecurity(String key, byte[] initVec) throws Exception {
        // DESKeySpec takes the first 8 bytes of the key's UTF-8 form and throws if there are
        // fewer; the IV must also be 8 bytes, or init throws.
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec),
                new IvParameterSpec(initVec));
    }

    public String encrypt(String plain) throws Exception {
        byte[] out = encryptCipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
