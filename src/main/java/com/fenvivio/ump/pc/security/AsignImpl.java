/*
 * Hashes strings with SHA-256 and applies RSA with PKCS#1 padding, returning the results as Base64
 * text. Encryption uses a DER public key loaded from the app's assets, and decryption uses a
 * PKCS#8 private key read from a class resource file. Each method catches its own exceptions and
 * prints them, so a failure in getEncrypt or getDecrypt shows up only as an empty result string.
 */
package com.fenvivio.ump.pc.security;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import net.iharder.Base64;

public class AsignImpl implements AsignModel {

    private static final String publicKeyFileName = "upppublic.der";
    private static final String privateKeyFileName = "";

    @Override
    public String getHash(String source) {

        byte[] sha = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // getBytes() uses the platform default charset, so the same text can hash differently
            // on devices with different default encodings.
            md.update(source.getBytes());
            sha = md.digest();

        } catch (Exception e) {
            System.out.println("Exception in creating hash :" + e);
        }

        return Base64.encodeBytes(sha);
    }

    @Override
    public String getEncrypt(String key, Context context) {

        ClassLoader cl = this.getClass().getClassLoader();
        // Stays empty if anything below throws, and callers receive it as the failure value.
        String encData = "";
        FileInputStream fin = null;
        try {

            InputStream inputStream = context.getAssets().open(publicKeyFileName);
            // The buffer is sized from available(), and a single read fills it.
            byte[] encoded = new byte[inputStream.available()];
            inputStream.read(encoded);
            inputStream.close();

            // The asset must hold a DER-encoded X.509 SubjectPublicKeyInfo structure to match this
            // key spec.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encoded);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey pk = kf.generatePublic(keySpec);

            // PKCS#1 v1.5 padding caps the input at the key size in bytes minus 11; a 2048-bit key
            // accepts at most 245 bytes of key text.
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, pk);

            encData = Base64.encodeBytes(c.doFinal(key.getBytes()), 8);

        } catch (Exception e) {
            System.out.println("Exception in encryption :" + e);
            e.printStackTrace();

        } finally {
            try {
                fin.close();
            } catch (Exception e) {
                System.out.println("Exception in closing fileinputstream" + e);
            }
        }

        return encData;
    }

    @Override
    public String getDecrypt(String encData, Context context) {

        FileInputStream fin = null;
        PrivateKey pk = null;

        // Returned unchanged when loading the key, decoding or decrypting fails.
        String decryptData = "";
        try {

            File f = new File(getClass().getResource("").getFile());
            byte[] encoded = new byte[(int) f.length()];
            fin = new FileInputStream(f);
            fin.read(encoded);

            // The file bytes must be a DER-encoded PKCS#8 private key.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(encoded);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            pk = kf.generatePrivate(keySpec);
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, pk);

            // Expects the Base64 ciphertext produced by getEncrypt and reverses both steps.
            byte[] decrypted = c.doFinal(Base64.decode(encData));

            // Uses the default charset, mirroring the getBytes() call in getEncrypt.
            decryptData = new String(decrypted);
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            try {
                fin.close();
            } catch (Exception e) {
                System.out.println("Exception in closing fileinputstream" + e);
            }
        }

        return decryptData;
    }
}
