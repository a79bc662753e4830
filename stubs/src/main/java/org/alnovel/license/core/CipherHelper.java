package org.alnovel.license.core;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the licence server's core library (the maker's own library, which no registry
 * serves): encrypts texts with a key of any length and decrypts them again. The AES key is the
 * SHA-256 digest of the given key; each encryption uses a random 12-byte nonce in GCM mode,
 * written before the cipher text, so data encrypted with another key, or altered, fails to
 * decrypt with a {@link CipherException}.
 */
public final class CipherHelper {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int NONCE_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Decrypts the given data, which was encrypted with the same key by
     * {@link #encrypt(byte[], String)}, and returns the text
     */
    public static String decrypt(final byte[] key, final byte[] data) throws CipherException {
        if (data == null) {
            return null;
        }
        try {
            if (data.length < NONCE_LENGTH) {
                throw new IllegalArgumentException("Data too short: " + data.length + " bytes");
            }
            final ByteBuffer buffer = ByteBuffer.wrap(data);
            final byte[] nonce = new byte[NONCE_LENGTH];
            buffer.get(nonce);
            final byte[] encrypted = new byte[buffer.remaining()];
            buffer.get(encrypted);
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, toSecretKey(key), new GCMParameterSpec(TAG_BITS, nonce));
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (final GeneralSecurityException | IllegalArgumentException e) {
            throw new CipherException("Error decrypting data", e);
        }
    }

    /**
     * Encrypts the given text with the given key
     */
    public static byte[] encrypt(final byte[] key, final String text) throws CipherException {
        if (text == null) {
            return null;
        }
        try {
            final byte[] nonce = new byte[NONCE_LENGTH];
            RANDOM.nextBytes(nonce);
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, toSecretKey(key), new GCMParameterSpec(TAG_BITS, nonce));
            final byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return ByteBuffer.allocate(NONCE_LENGTH + encrypted.length).put(nonce).put(encrypted).array();
        } catch (final GeneralSecurityException | IllegalArgumentException e) {
            throw new CipherException("Error encrypting data", e);
        }
    }

    private static SecretKeySpec toSecretKey(final byte[] key) throws GeneralSecurityException {
        if (key == null || key.length == 0) {
            throw new IllegalArgumentException("No encryption key");
        }
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), ALGORITHM);
    }

    private CipherHelper() {
    }
}
