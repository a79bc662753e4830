/*
 * Gives every NFC tag or NFC device principal type that still lacks a key the NFC_TOKEN subclass
 * and a default key. The key is a fixed text encrypted under a key derived from the license key
 * and the principal type id.
 */
package org.alnovel.db.migrations.v4_6;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import org.alnovel.db.BaseMigration;
import org.alnovel.impl.ApplicationHandlerImpl;
import org.alnovel.license.core.CipherHelper;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.TokenType;

public class NFCTokenPrincipalTypeMigration extends BaseMigration {

    @Override
    public int run() throws Exception {
        byte[] licenseKey = jdbcTemplate.queryForObject("SELECT license_key FROM application", byte[].class);

        AtomicInteger count = new AtomicInteger(0);

        // Only rows with a null key are selected, so types that already hold a key keep it, and a
        // repeated run updates nothing.
        jdbcTemplate.query("SELECT id FROM principal_types WHERE token_type in (?, ?) and key is null",
                (ps) -> {
                    ps.setString(1, TokenType.NFC_TAG.name());
                    ps.setString(2, TokenType.NFC_DEVICE.name());
                },
                (rs) -> {
                    long id = rs.getLong(1);

                    count.addAndGet(jdbcTemplate.update("UPDATE principal_types set (subclass, key) = (?, ?) WHERE id = ?",
                            (ps) -> {
                                ps.setString(1, PrincipalTypeNature.NFC_TOKEN.name());
                                ps.setBytes(2, calcDefaultKey(licenseKey, id));
                                ps.setLong(3, id);
                            }));
                });

        return count.intValue();
    }

    private byte[] calcDefaultKey(byte[] licenseKey, long id) {
        // The plaintext is the same for every type. Only the derived encryption key depends on the
        // id, through an 8-byte big-endian id mask.
        byte[] zeroes = new byte[16];
        String keyForEncryption = Base64.getEncoder().encodeToString(zeroes);
        return CipherHelper.encrypt(ApplicationHandlerImpl.deriveKey(licenseKey, keyMask(id)), keyForEncryption);
    }

    private byte[] keyMask(long id) {
        return ByteBuffer.allocate(8).putLong(id).array();
    }
}
