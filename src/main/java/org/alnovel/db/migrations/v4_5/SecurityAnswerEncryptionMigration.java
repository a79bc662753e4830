/*
 * Rewrites every non-null users.security_answer as Base64 ciphertext, encrypted with a key derived
 * per user from the application license_key and the user id, and returns the number of users
 * processed.
 */
package org.alnovel.db.migrations.v4_5;

import java.nio.ByteBuffer;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Base64;

import org.apache.commons.lang3.mutable.MutableInt;
import org.alnovel.db.BaseMigration;
import org.alnovel.impl.ApplicationHandlerImpl;
import org.alnovel.license.core.CipherHelper;

/**
 * This migration, when applied to existing installations, will:
 * <ul>
 * <li>Encrypt the security answer that is stored in each user row in the database.</li>
 * </ul>
 */
public class SecurityAnswerEncryptionMigration extends BaseMigration {

    @Override
    public int run() throws SQLException {

        Blob blob = jdbcTemplate.queryForObject("select license_key from application", Blob.class);
        // Blob positions start at 1, so this reads the whole key.
        byte[] key = blob.getBytes(1, (int) blob.length());

        MutableInt count = new MutableInt();

        jdbcTemplate.query("select id, security_answer from users where security_answer is not null", rs -> {
            long id = rs.getLong("id");
            String securityAnswer = rs.getString("security_answer");

            // The id as 8 big-endian bytes; id 5 gives seven zero bytes then 5, so each user
            // derives a different key.
            byte[] iv = ByteBuffer.allocate(8).putLong(id).array();

            byte[] encryptedAnswer = CipherHelper.encrypt(ApplicationHandlerImpl.deriveKey(key, iv), securityAnswer);
            String answerBase64 = Base64.getEncoder().encodeToString(encryptedAnswer);

            jdbcTemplate.update("update users set security_answer = ? where id = ?", answerBase64, id);

            count.increment();
        });

        // Counts rows visited, not rows reported changed by the updates.
        return count.intValue();
    }
}
