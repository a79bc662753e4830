/*
 * Tests TOTP checks with the com.bastiaanjansen otp library. The library generates a secret and
 * computes codes with 6 digits, the service's ALGORITHM and a 30-second period. userWithSecret
 * stores the secret on a new admin: a non-null activation date makes it active, and null leaves it
 * pending. Checks on an active secret run as the system. The pending flow runs through asUser,
 * which builds session data for the user and runs the supplier in a read-write transaction as that
 * user.
 */
package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.function.Supplier;

import org.alnovel.entities.access.TotpSecret;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.access.InvalidTotpException;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.bastiaanjansen.otp.SecretGenerator;
import com.bastiaanjansen.otp.TOTP;

/**
 * TOTP: a user activates a pending authenticator secret with its current code; an active secret accepts the current
 * code and refuses others.
 */
@ExtendWith(ManagedStart.class)
class TotpTest {

    @Test
    void checksCodesOfActiveSecret() {
        // A fresh random secret for each test.
        final byte[] secret = SecretGenerator.generate();
        // Activated now, so the secret is active at once.
        final Long userId = userWithSecret(secret, new Date());
        // Computed just before the checks, for the current 30-second period.
        final String code = code(secret);
        asSystem(status -> {
            final TotpServiceLocal service = bean(TotpServiceLocal.class);
            final BasicUser user = bean(EntityManagerHandler.class).find(BasicUser.class, userId);
            // The current code of an active secret passes.
            assertDoesNotThrow(() -> service.check(user, code));
            // otherCode changes every digit, so the code cannot match.
            assertThrows(InvalidTotpException.class, () -> service.check(user, otherCode(code)));
            assertThrows(InvalidTotpException.class, () -> service.check(user, null));
            // isTotp accepts only a value carrying the "totp:" prefix; the bare code is refused.
            assertTrue(service.isTotp("totp:" + code));
            assertFalse(service.isTotp(code));
            return null;
        });
    }

    @Test
    void refusesCodesOfPeriodsLongPast() {
        final byte[] secret = SecretGenerator.generate();
        final Long userId = userWithSecret(secret, new Date());
        // The code the authenticator showed five minutes ago
        final String old = totp(secret).at(Instant.now().minus(Duration.ofMinutes(5)));
        asSystem(status -> {
            final BasicUser user = bean(EntityManagerHandler.class).find(BasicUser.class, userId);
            assertThrows(InvalidTotpException.class, () -> bean(TotpServiceLocal.class).check(user, old));
            return null;
        });
    }

    @Test
    void activatesPendingSecret() {
        final byte[] secret = SecretGenerator.generate();
        // A null activation date leaves the secret pending.
        final Long userId = userWithSecret(secret, null);
        final String code = code(secret);
        // A pending secret is not yet used for checks
        assertThrows(InvalidTotpException.class, () -> asUser(userId, () -> {
            bean(TotpServiceImpl.class).check(bean(EntityManagerHandler.class).find(BasicUser.class, userId), code);
            return null;
        }));
        // Activation with a wrong code throws and leaves the secret pending.
        assertThrows(InvalidTotpException.class, () -> asUser(userId, () -> {
            bean(TotpServiceImpl.class).activate(otherCode(code));
            return null;
        }));
        asUser(userId, () -> {
            // The right current code activates the secret, after which the same code passes the
            // check below.
            bean(TotpServiceImpl.class).activate(code);
            return null;
        });
        asUser(userId, () -> {
            bean(TotpServiceImpl.class).check(bean(EntityManagerHandler.class).find(BasicUser.class, userId), code);
            return null;
        });
    }

    private <T> T asUser(final Long userId, final Supplier<T> supplier) {
        // Loading the user needs a transaction, so the session data is built inside asSystem. It
        // is then used to run the supplier as that user in a read-write transaction.
        final SessionData sessionData = asSystem(status -> SessionDataFactory.direct(bean(EntityManagerHandler.class).find(BasicUser.class, userId)).build());
        return bean(InvokerHandler.class).runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, status -> supplier.get());
    }

    private String code(final byte[] secret) {
        return totp(secret).now();
    }

    private TOTP totp(final byte[] secret) {
        // These settings must match what the service uses, or the codes computed here would differ
        // from the ones it expects.
        return new TOTP.Builder(secret).withPasswordLength(6).withAlgorithm(TotpServiceLocal.ALGORITHM).withPeriod(Duration.ofSeconds(30)).build();
    }

    private String otherCode(final String code) {
        final StringBuilder other = new StringBuilder();
        // Adds 5 to each digit modulo 10, so "123456" becomes "678901" and "7" becomes "2"; no
        // digit stays the same.
        code.chars().forEach(c -> other.append((char) ('0' + (c - '0' + 5) % 10)));
        return other.toString();
    }

    /**
     * A registered administrator, with an authenticator secret saved as the service does
     */
    private Long userWithSecret(final byte[] secret, final Date activationDate) {
        // registerAdmin returns the new user's id.
        final Long userId = registerAdmin();
        return asSystem(status -> {
            final EntityManagerHandler entityManager = bean(EntityManagerHandler.class);
            final User user = entityManager.find(User.class, userId);
            final TotpSecret totp = new TotpSecret();
            totp.setUser(user);
            totp.setSecret(secret);
            totp.setActivationDate(activationDate);
            // The secret is persisted and linked to the user in the same transaction.
            entityManager.getEntityManager().persist(totp);
            user.setTotpSecret(totp);
            return userId;
        });
    }
}
