/*
 * Encrypts security answers that are still stored as plain text in users. Each non-empty answer is
 * first decoded as Base64 and decrypted with a key derived from the application's license key and
 * the user id. Only when that decoding or decryption throws is the value treated as plain text: it
 * is encrypted with the same key, Base64-encoded and written back. The result is the number of
 * answers rewritten.
 */
package org.alnovel.db.migrations.v4_10;

import java.nio.ByteBuffer;
import java.sql.ResultSet;
import java.util.Base64;

import org.apache.commons.lang3.mutable.MutableInt;
import org.alnovel.db.BaseMigration;
import org.alnovel.impl.ApplicationHandlerImpl;
import org.alnovel.license.core.CipherHelper;
import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * Fix user security answer set through unencrypted API
 */
public class FixSecurityAnswerMigration extends BaseMigration {
    @Override
    public int run() throws Exception {
        // The application table is expected to hold exactly one row, and its license key is read
        // once and used for every user.
        byte[] licenseKey = jdbcTemplate.queryForObject("select license_key from application", byte[].class);
        final MutableInt count = new MutableInt();

        String findSQL = "select id, security_answer from users where security_answer is not null and security_answer <> ''";
        String updateSQL = "update users set security_answer = ? where id = ?";
        jdbcTemplate.query(findSQL, (RowCallbackHandler) rs -> {
            long userId = rs.getLong("id");
            String securityAnswer = rs.getString("security_answer");

            // The user id goes in as 8 big-endian bytes, so each user's answer is tied to a key
            // specific to that user.
            byte[] derivedKey = ApplicationHandlerImpl.deriveKey(licenseKey, ByteBuffer.allocate(8).putLong(userId).array());

            try {
                CipherHelper.decrypt(derivedKey, Base64.getDecoder().decode(securityAnswer));
            } catch (Exception e) {
                // The answer could not be decrypted, so it is stored in plain text: encrypt it
                byte[] encrypted = CipherHelper.encrypt(derivedKey, securityAnswer);
                String encryptedString = Base64.getEncoder().encodeToString(encrypted);
                jdbcTemplate.update(updateSQL, encryptedString, userId);
                count.increment();
            }
        });

        return count.intValue();
    }
}
