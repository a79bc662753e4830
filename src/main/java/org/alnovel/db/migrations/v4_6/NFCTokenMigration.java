/*
 * Re-encrypts the master key of every NFC token so that it is tied to the token id rather than to
 * its type and user. For each row, the stored key is decrypted under a key derived from the
 * license key and a type/user mask. It is then encrypted again under an id mask. The result
 * replaces both app_master_key and operational_key. Tokens whose key cannot be decrypted stay as
 * they are and are not counted.
 */
package org.alnovel.db.migrations.v4_6;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.alnovel.db.BaseMigration;
import org.alnovel.impl.ApplicationHandlerImpl;
import org.alnovel.license.core.CipherException;
import org.alnovel.license.core.CipherHelper;

public class NFCTokenMigration extends BaseMigration {

    @Override
    public int run() throws Exception {
        byte[] licenseKey = jdbcTemplate.queryForObject("SELECT license_key FROM application", byte[].class);

        // An AtomicInteger holds the count because the row callback lambda cannot reassign a local
        // counter.
        AtomicInteger count = new AtomicInteger(0);

        jdbcTemplate.query("SELECT id, app_master_key, type_id, user_id FROM tokens WHERE subclass = ?",
                ps -> ps.setString(1, "NFC"),
                (rs) -> {
                    long id = rs.getLong(1);
                    long typeId = rs.getLong(3);
                    long userId = rs.getLong(4);

                    byte[] masterKeyEncrypted = rs.getBytes(2);
                    byte[] masterKey = encryptKey(masterKeyEncrypted, id, typeId, userId, licenseKey);

                    if (masterKey != null) {
                        count.addAndGet(jdbcTemplate.update("UPDATE tokens set (app_master_key, operational_key) = (?, ?) WHERE id = ?",
                                (ps) -> {
                                    ps.setBytes(1, masterKey);
                                    ps.setBytes(2, masterKey);
                                    ps.setLong(3, id);
                                }));
                    }
                });

        return count.intValue();
    }

    private byte[] encryptKey(byte[] oldKey, long id, long typeId, long userId, byte[] licenseKey) {
        // Decrypts with the old mask, then encrypts the recovered hex string with the new mask, so
        // the plain key value itself does not change.
        byte[] oldKeyMask = oldKeyMask(typeId, userId);
        try {
            String keyHex = CipherHelper.decrypt(ApplicationHandlerImpl.deriveKey(licenseKey, oldKeyMask), oldKey);

            byte[] newKeyMask = newKeyMask(id);
            return CipherHelper.encrypt(ApplicationHandlerImpl.deriveKey(licenseKey, newKeyMask), keyHex);
        } catch (CipherException e) {
            // Key cannot be decrypted, ignore it
            return null;
        }
    }

    private byte[] newKeyMask(long id) {
        // The mask is eight big-endian bytes of the id; for id 5 it is seven zero bytes followed
        // by 0x05.
        return ByteBuffer.allocate(8).putLong(id).array();
    }

    private byte[] oldKeyMask(long typeId, long userId) {
        // Sixteen bytes: typeId in the first eight, userId in the last eight, both big-endian.
        return ByteBuffer.allocate(16).putLong(typeId).putLong(userId).array();
    }
}
