/*
 * Loads a registered administrator, clears its e-mail address and sends a custom notification to
 * it; the test passes as long as send returns without throwing.
 */
package org.alnovel.impl.utils.notifications;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;

import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Sending e-mails to users
 */
@ExtendWith(ManagedStart.class)
class MailHandlerTest {

    @Test
    void userWithoutEmailIsSkipped() {
        final Long adminId = registerAdmin();
        asSystem(status -> {
            final BasicUser user = bean(EntityManagerHandler.class).find(BasicUser.class, adminId);
            user.setEmail(null);
            // An immediate send to a user without e-mail address sends nothing and doesn't fail
            bean(MailHandler.class).send(null, user, MailContext.CUSTOM_NOTIFICATION, () -> new MailContent("Subject", "Body"));
            // Rolling back keeps the cleared address out of the database, so the administrator
            // keeps its e-mail for other tests.
            status.setRollbackOnly();
            return null;
        });
    }
}
