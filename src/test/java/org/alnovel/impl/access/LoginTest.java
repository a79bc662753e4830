/*
 * Exercises logins on the main channel through SessionHandler and InternalAuthServiceLocal. A
 * registered administrator logs in with principal and password, gets a session token stored in
 * sessions, uses it for later requests and invalidates it. Wrong passwords are counted in
 * failed_action_logs until the third one blocks the login password; after that the right password
 * is refused until PasswordServiceLocal.unblock runs. Logins run in a guest session built from the
 * test's own remote address, and results are checked both through the services and with direct
 * JDBC queries.
 */
package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.function.Supplier;

import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.access.LoginException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.passwords.PasswordActionDTO;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.model.access.login.AuthVO;
import org.alnovel.services.access.LoginDTO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Login: a user logs in with a principal and password on the main channel, getting a session that logging out removes;
 * wrong passwords block.
 */
@ExtendWith(ManagedStart.class)
class LoginTest {

    /**
     * An address of each test's own, as unknown principals and blocked users count against the address
     */
    private final String address = "127.0." + System.nanoTime() % 250 + "." + (1 + System.nanoTime() % 250);

    /**
     * Looked up for each test instance, like the address above it.
     */
    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void logsInAndOut() {
        final Long userId = registerAdmin();
        // abc12345 is the password registerAdmin leaves the user with; every successful login in
        // these tests relies on it. login returns the new session's token.
        final String token = login(userId, "abc12345");

        // One row holding the user's id shows the token belongs to exactly one session, of this
        // user.
        assertEquals(List.of(userId), jdbc.queryForList("select user_id from sessions where session_token = ?", Long.class, token));
        asSystem(status -> {
            final SessionHandler sessionHandler = bean(SessionHandler.class);
            // The session is looked up with the token and the same address that login used.
            assertEquals(userId, sessionHandler.getIfValid(address, token).getUser().getId());
            // invalidate reports true when a session was removed; afterwards getIfValid returns
            // null rather than throwing.
            assertEquals(true, sessionHandler.invalidate(address, token));
            assertNull(sessionHandler.getIfValid(address, token));
            return null;
        });
        // The row is gone from the table too, not just marked invalid.
        assertEquals(0, jdbc.queryForObject("select count(*) from sessions where session_token = ?", Integer.class, token));
    }

    @Test
    void loggedUserSeesCurrentAuthAndProfile() {
        final Long userId = registerAdmin();
        final String username = jdbc.queryForObject("select username from users where id = ?", String.class, userId);
        final RequestData requestData = new RequestData();
        // The address goes into the request data, so the stateless login below comes from the
        // test's own address. The principal and password travel with the session data, which is
        // why login gets an empty LoginDTO and still authenticates the user.
        requestData.setRemoteAddress(address);
        // The login as a person does, with principal and password, and then the session's requests
        final AuthVO login = bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.stateless(true, false, BuiltInChannel.MAIN.getInternalName(), null, username, "abc12345", requestData),
                TransactionLevel.READ_WRITE, status -> bean(InternalAuthServiceLocal.class).login(new LoginDTO()));
        assertEquals(userId, login.getUser().getId());
        // The token from that login then opens a stateful session, and both reads run in one
        // transaction under it.
        final List<Object> seen = bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.stateful(login.getSessionToken(), address, requestData), TransactionLevel.READ_WRITE,
                status -> List.of(bean(InternalAuthServiceLocal.class).getCurrentAuth().getUser().getId(), bean(UserServiceLocal.class).getViewProfileData(new UserLocatorVO(userId)).getDisplay()));
        // The expected display is "Admin " followed by the username, so this depends on how
        // registerAdmin names the user.
        assertEquals(List.of(userId, "Admin " + username), seen);
    }

    @Test
    void wrongPasswordsBlockUntilUnblocked() {
        final Long userId = registerAdmin();
        // The login password allows 3 attempts: the first two wrong ones are plain failures, the third blocks
        assertNull(assertThrows(LoginException.class, () -> login(userId, "wrong123")).getPasswordStatus());
        assertNull(assertThrows(LoginException.class, () -> login(userId, "wrong123")).getPasswordStatus());
        // Only failures tied to a password type are counted, so this shows both wrong passwords
        // were logged against the login password.
        assertEquals(2, jdbc.queryForObject("select count(*) from failed_action_logs where user_id = ? and password_type_id is not null", Integer.class, userId));
        // The third failure returns TEMPORARILY_BLOCKED, where the first two carried no password
        // status.
        assertEquals(PasswordStatus.TEMPORARILY_BLOCKED, assertThrows(LoginException.class, () -> login(userId, "wrong123")).getPasswordStatus());
        // Now even the right password is refused, until an administrator unblocks it
        assertEquals(PasswordStatus.TEMPORARILY_BLOCKED, assertThrows(LoginException.class, () -> login(userId, "abc12345")).getPasswordStatus());
        asSystem(status -> {
            final PasswordActionDTO action = new PasswordActionDTO();
            action.setUser(new UserLocatorVO(userId));
            action.setType(new PasswordTypeVO(loginPasswordTypeId()));
            // Unblocks the login password, identified by its type id; after this the original
            // password works again.
            bean(PasswordServiceLocal.class).unblock(action);
            return null;
        });
        final String token = login(userId, "abc12345");
        // The session is invalidated so the test leaves none behind; true shows that it existed.
        assertEquals(true, asSystem(status -> bean(SessionHandler.class).invalidate(address, token)));
    }

    @Test
    void refusedLogins() {
        final String unknown = "nobody" + System.nanoTime();
        // The principal that matched no user is echoed back in the exception.
        assertEquals(unknown, assertThrows(LoginException.class, () -> login(unknown, "abc12345")).getPrincipal());
        final Long userId = registerAdmin();
        // A blank password is refused as well.
        assertThrows(LoginException.class, () -> login(userId, " "));
        // Without a password, a guest gets a session only from a trusted device
        assertThrows(PermissionDeniedException.class, () -> asGuest(() -> bean(InternalAuthServiceLocal.class).performLogin(new LoginDTO())));
        // The blank password was the only attempt against this user, so it is refused without
        // being logged as a failed action.
        assertEquals(0, jdbc.queryForObject("select count(*) from failed_action_logs where user_id = ?", Integer.class, userId));
    }

    private String login(final Long userId, final String password) {
        // Resolves the username with JDBC, then logs in through the principal overload below.
        return login(jdbc.queryForObject("select username from users where id = ?", String.class, userId), password);
    }

    /**
     * Logs in as a guest from the test's address, as a person does
     */
    private String login(final String username, final String password) {
        final UserLocatorVO locator = new UserLocatorVO();
        locator.setPrincipal(username);
        // The null arguments are passed as they are; callers keep only the returned session's
        // token.
        return asGuest(() -> bean(SessionHandler.class).login(BuiltInChannel.MAIN.getInternalName(), address, null, locator, password, null).getSessionToken());
    }

    private <T> T asGuest(final Supplier<T> supplier) {
        final RequestData requestData = new RequestData();
        requestData.setRemoteAddress(address);
        // The guest session is built for the main channel, with only the remote address set in the
        // request data, the same address every login in the test uses.
        return bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.guest(requestData, BuiltInChannel.MAIN.getInternalName()), TransactionLevel.READ_WRITE,
                status -> supplier.get());
    }

    private Long loginPasswordTypeId() {
        // queryForObject fails unless exactly one password type has this internal name.
        return jdbc.queryForObject("select id from password_types where internal_name = 'loginPassword'", Long.class);
    }
}
