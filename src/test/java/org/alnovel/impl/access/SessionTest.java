/*
 * Tests session lifetimes. Each test registers a fresh admin with createAdmin, then logs in on the
 * main channel from one fixed address with that admin's password. It checks the expirations kept
 * by SessionTimeoutHandler and the rows in the sessions table. assertMinutesAfter compares an
 * expiration with a timeout measured from a start time taken before the logins. The tests remove
 * or invalidate the sessions they leave valid.
 */
package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.UserLocatorHandler;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Session timeout: a session lasts the channel's timeout, or a smaller custom one; expired sessions are purged.
 */
@ExtendWith(ManagedStart.class)
class SessionTest {

    /**
     * Used both at login and when looking up or invalidating a session, since those calls take the
     * address along with the token.
     */
    private static final String ADDRESS = "127.0.0.1";
    /**
     * Milliseconds in a minute, the unit of the expirations.
     */
    private static final long MINUTE = 60_000L;

    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void sessionsTimeOut() {
        final String username = createAdmin();
        // Taken before any login, so each expiration is at least its timeout after start;
        // assertMinutesAfter allows up to a minute more for the time the logins take.
        final long start = System.currentTimeMillis();
        // The main channel's timeout is 20 minutes; a custom one only shortens it
        final String token = login(username, null);
        final String shorter = login(username, new TimeInterval(1, TimeField.MINUTES));
        // Two hours is longer than the channel's 20 minutes, so the expected timeout stays at 20.
        final String longer = login(username, new TimeInterval(2, TimeField.HOURS));
        final SessionTimeoutHandler timeouts = bean(SessionTimeoutHandler.class);
        assertMinutesAfter(20, start, timeouts.getExpiration(token));
        assertMinutesAfter(1, start, timeouts.getExpiration(shorter));
        assertMinutesAfter(20, start, timeouts.getExpiration(longer));
        asSystem(status -> {
            final SessionHandler sessionHandler = bean(SessionHandler.class);
            // getIfValid finds the session by address and token; its timeout must equal the
            // channel's 20 minutes.
            assertEquals(new TimeInterval(20, TimeField.MINUTES), sessionHandler.getSessionTimeout(sessionHandler.getIfValid(ADDRESS, token)));
            assertEquals(new TimeInterval(1, TimeField.MINUTES), sessionHandler.getSessionTimeout(sessionHandler.getIfValid(ADDRESS, shorter)));
            // Removed, so that no later start finds them expired
            assertEquals(3, sessionHandler.remove(List.of(token, shorter, longer)));
            return null;
        });
    }

    @Test
    void expiredSessionsArePurged() {
        final String username = createAdmin();
        final String expired = login(username, null);
        final String valid = login(username, null);
        // Setting the expiration 1 ms in the past makes the session expired without waiting.
        bean(SessionTimeoutHandler.class).set(expired, System.currentTimeMillis() - 1);

        // At least one, because expired sessions left by other tests may be purged in the same
        // call.
        assertTrue(bean(SessionHandler.class).purgeExpired() >= 1);
        assertEquals(0, jdbc.queryForObject("select count(*) from sessions where session_token = ?", Integer.class, expired));
        // Null shows the purge also dropped the expiration kept for the token.
        assertNull(bean(SessionTimeoutHandler.class).getExpiration(expired));
        assertEquals(1, jdbc.queryForObject("select count(*) from sessions where session_token = ?", Integer.class, valid));
        // invalidate returns true for the still-valid session and also ends it, so it does not
        // outlive the test.
        assertEquals(true, asSystem(status -> bean(SessionHandler.class).invalidate(ADDRESS, valid)));
    }

    @Test
    void sessionWithoutPrincipalTypeIsByUsername() {
        final String username = createAdmin();
        asSystem(status -> {
            final UserLocatorVO locator = new UserLocatorVO();
            locator.setPrincipal(username);
            // A principal with the user alone, as an identity provider link may be
            final UserIdentityProvider principal = new UserIdentityProvider();
            // The principal carries only the located user and no principal type.
            principal.setBasicUser(bean(UserLocatorHandler.class).locate(locator).getBasicUser());
            final SessionHandler sessionHandler = bean(SessionHandler.class);
            // Builds session data straight from the principal on the main channel and creates the
            // session from it.
            final Session session = sessionHandler.create(new SessionHandler.CreateSessionParameters(SessionDataFactory.direct(principal).channel(BuiltInChannel.MAIN).build()));
            // With no principal type on the principal, the session takes the username type.
            assertEquals(bean(PrincipalTypeServiceLocal.class).getUsername(), session.getPrincipalType());
            // remove returns true once the session is deleted, which also cleans up after the
            // test.
            assertTrue(sessionHandler.remove(session));
            return null;
        });
    }

    private void assertMinutesAfter(final int minutes, final long start, final Long expiration) {
        // The minutes * MINUTE product is computed as a long. Example: minutes 20 and start 1,000
        // give a lower bound of 1,201,000; an expiration of 1,201,500 gives delta 500 and passes.
        // A negative delta or one of 60,000 or more fails.
        final long delta = expiration - start - minutes * MINUTE;
        // The message is built lazily and shows the actual gap in milliseconds.
        assertTrue(delta >= 0 && delta < MINUTE, () -> "Expires " + (expiration - start) + "ms after login, expected " + minutes + " minutes");
    }

    private String login(final String username, final TimeInterval timeout) {
        return asSystem(status -> {
            final UserLocatorVO locator = new UserLocatorVO();
            locator.setPrincipal(username);
            // Locates the user by username and logs in with "abc12345", the password createAdmin
            // assigns, returning only the session token.
            return bean(SessionHandler.class).login(BuiltInChannel.MAIN.getInternalName(), ADDRESS, timeout, locator, "abc12345", null).getSessionToken();
        });
    }

    /**
     * An administrator registered into the global administrators, with the login password abc12345
     */
    private String createAdmin() {
        // Base 36 turns the nanoTime into a shorter alphanumeric string, prefixed with "s".
        final String username = "s" + Long.toString(System.nanoTime(), 36);
        return asSystem(status -> {
            final UserRegistrationDTO dto = new UserRegistrationDTO();
            // Registers the user into the group the service returns as system administrators.
            dto.setGroup(new GroupVO(bean(GroupServiceLocal.class).getSystemAdmins().getId()));
            dto.setName("Admin " + username);
            dto.setUsername(username);
            dto.setEmail(username + "@mail.com");
            // Registration skips the activation email.
            dto.setSkipActivationEmail(true);
            final PasswordRegistrationDTO password = new PasswordRegistrationDTO();
            // The password type is referenced by its internal name "loginPassword".
            password.setType(new PasswordTypeVO(PasswordTypeVO.INTERNAL_NAME, "loginPassword"));
            password.setAssign(true);
            password.setValue("abc12345");
            password.setConfirmationValue("abc12345");
            dto.setPasswords(List.of(password));
            bean(UserServiceLocal.class).register(dto);
            // Returns the username, not an id, because login locates the user by principal.
            return username;
        });
    }
}
