/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, under a key built
 * from a string. encrypt derives the key, draws a 16-byte IV and returns the IV followed by the
 * cipher text. decrypt splits off the first 16 bytes as the IV and derives the key the same way,
 * so both sides must pass the same string. Any exception is reported to CrashReporter and yields
 * null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.chromium.base.annotations.JNINamespace;

/**
 * AES/CBC encryption; the 16-byte IV is stored in front of the cipher text.
 */
@JNINamespace("base::uc")
public class AesCrypto {
    /**
     * Pads with '0' characters or truncates to exactly 32 characters, then encodes as UTF-8, so an
     * ASCII string gives a 32-byte AES-256 key; "abc" becomes "abc" followed by 29 zeros. The
     * limit counts characters, not bytes, so non-ASCII characters give a longer byte array, and
     * cipher init then throws, which callers turn into null.
     */
    private static SecretKeySpec deriveKey(String sharedKey) {
        if (sharedKey == null) {
            sharedKey = "";
        }

        StringBuffer paddedKeyBuffer = new StringBuffer(32);
        paddedKeyBuffer.append(sharedKey);
        while (paddedKeyBuffer.length() < 32) {
            // Padding key
            paddedKeyBuffer.append("0");
        }
        if (paddedKeyBuffer.length() > 32) {
            // Shorten key
            paddedKeyBuffer.setLength(32);
        }
        byte[] keyBytes = null;
        try {
            keyBytes = paddedKeyBuffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            CrashReporter.report(e);
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Tries SHA1PRNG from the provider named "Crypto" first. Any Exception, such as a missing
     * algorithm or provider, falls back to a default SecureRandom. The built-in table is kept only
     * when the first attempt throws a Throwable that is not an Exception.
     */
    private static byte[] generateIv() {
        final byte[] FIXED_IV = new byte[] {(byte) 0x01, (byte) 0x03, (byte) 0x02, (byte) 0x08,
                (byte) 0x07, (byte) 0x06, (byte) 0x08, (byte) 0x03, (byte) 0x06, (byte) 0x02,
                (byte) 0x01, (byte) 0x07, (byte) 0x05, (byte) 0x04, (byte) 0x05, (byte) 0x09};
        byte[] iv = FIXED_IV;
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            byte[] seed = new byte[16];
            random.nextBytes(seed);
            iv = seed;
        } catch (Exception ce) {
            new StringBuilder("No Such Algorithm exists ").append(ce);
            // Provider missing: use the platform's default generator instead of a fixed IV
            byte[] seed = new byte[16];
            new SecureRandom().nextBytes(seed);
            iv = seed;
        } catch (Throwable e) {
            iv = FIXED_IV;
        }
        return iv;
    }

    /**
     * The output length is 16 plus the padded cipher text: 5 plain bytes pad to 16 for a total of
     * 32, and 16 plain bytes pad to 32 for a total of 48.
     */
    public static byte[] encrypt(byte[] plainpdata, String sharedKey) {
        try {
            SecretKeySpec skeySpec = deriveKey(sharedKey);
            byte[] ivKey = generateIv();
            IvParameterSpec iv = new IvParameterSpec(ivKey);
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(plainpdata);
            // Cluster iv with encrypted to make it one byte[]
            ByteBuffer bb = ByteBuffer.allocate(ivKey.length + encrypted.length);
            bb.put(ivKey, 0, ivKey.length);
            bb.put(encrypted, 0, encrypted.length);
            ((Buffer) bb).position(0);
            return bb.array();
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        return null;
    }

    public static byte[] decrypt(byte[] encrypted, String sharedKey) {
        try {
            int encryptedLength = encrypted.length;
            // Inputs of 16 bytes or fewer return null without a report, and a null array throws
            // here and is reported. Lengths 17 to 31 pass this check but fail in doFinal, because
            // CBC cipher text must fill whole 16-byte blocks.
            if (encryptedLength <= 16) {
                // No data
                return null;
            }
            ByteBuffer ivBuf = ByteBuffer.allocate(16);
            ByteBuffer encryptedBuf = ByteBuffer.allocate(encryptedLength - 16);
            ivBuf.put(encrypted, 0, 16);
            encryptedBuf.put(encrypted, 16, encryptedLength - 16);
            SecretKeySpec skeySpec = deriveKey(sharedKey);
            IvParameterSpec iv = new IvParameterSpec(ivBuf.array());
            final Cipher cipher= Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(encryptedBuf.array());
            return original;
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        return null;
    }
}
