/*
 * Registers a push token while logged in as a newly registered admin and checks that the stored
 * row belongs to that user. The session is built from the user entity inside asSystem. The service
 * call then runs under that session in a read-write transaction, so assign receives only the token
 * and the user comes from the session.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Push notification tokens: a token registered by the logged user is stored as that user's.
 */
@ExtendWith(ManagedStart.class)
class FcmTokenServiceTest {

    @Test
    void registersTokenOfLoggedUser() {
        final Long user = registerAdmin();
        // nanoTime makes the token different on each run, so the final query by token finds only
        // this test's row.
        final String token = "fcm" + System.nanoTime();
        final SessionData sessionData = asSystem(status -> SessionDataFactory.direct(bean(EntityManagerHandler.class).find(BasicUser.class, user)).build());
        bean(InvokerHandler.class).runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, status -> {
            bean(FcmTokenServiceLocal.class).assign(token);
            return null;
        });
        // A list holding the single id proves that exactly one row, not several, holds the token.
        assertEquals(List.of(user), bean(JdbcTemplate.class).queryForList("select user_id from user_fcm_tokens where token = ?", Long.class, token));
    }
}
