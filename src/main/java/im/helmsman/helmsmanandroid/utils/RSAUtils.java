package im.helmsman.helmsmanandroid.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * Reads a PKCS#8 RSA key in PEM form ("-----BEGIN PRIVATE KEY-----"); the header and footer
     * lines are skipped and the rest is Base64.
     */
    public static PrivateKey loadPrivateKey(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
        StringBuilder base64 = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (!line.startsWith("-----")) {
                base64.append(line.trim());
            }
        }
        byte[] der = Base64.decode(base64.toString(), Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    /**
     * RSA with PKCS#1 v1.5 padding. Data longer than one key block is decrypted block by block
     * and joined. Returns null if the key is null or decryption fails.
     */
    public static byte[] decryptData(byte[] data, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            int blockSize = (((RSAKey) privateKey).getModulus().bitLength() + 7) / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += blockSize) {
                out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
