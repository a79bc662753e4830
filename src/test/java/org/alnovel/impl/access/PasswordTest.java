/*
 * Checks password handling for a registered administrator's login password. A change through
 * PasswordServiceLocal stores a new hashed ACTIVE value, marks the previous one OLD and logs
 * CHANGE. The type's policy rejects a value that is too short and a mismatched confirmation. A
 * password older than its expiry is reported EXPIRED and cannot be disabled, while a current one
 * can be disabled and enabled, each action logged. State is arranged and checked with direct SQL,
 * and login opens and closes a session to show which value works.
 */
package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.LoginException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.passwords.ChangePasswordDTO;
import org.alnovel.model.access.passwords.PasswordActionDTO;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Passwords: an administrator changes a user's password, stored hashed, under the type's policy; passwords expire and
 * are disabled and enabled.
 */
@ExtendWith(ManagedStart.class)
class PasswordTest {

    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);
    /**
     * Fields initialise in declaration order, so this runs after jdbc is set; moving it above jdbc
     * would hit a null template. queryForObject also fails unless exactly one type has this
     * internal name.
     */
    private final Long typeId = jdbc.queryForObject("select id from password_types where internal_name = 'loginPassword'", Long.class);

    @Test
    void changesPasswordHashed() {
        final Long userId = registerAdmin();
        asSystem(status -> {
            // The new value and its confirmation match and meet the length rule, so the change
            // goes through.
            bean(PasswordServiceLocal.class).change(change(userId, "xyz98765", "xyz98765"));
            return null;
        });
        // Ordered newest first: the new row is ACTIVE and the one registerAdmin created is now
        // OLD, so a change adds a row rather than overwriting.
        assertEquals(List.of("ACTIVE", "OLD"), jdbc.queryForList("select status from passwords where user_id = ? order by id desc", String.class, userId));
        final String value = jdbc.queryForObject("select value from passwords where user_id = ? and status = 'ACTIVE'", String.class, userId);
        // The stored value must start with the hash prefix and must not contain the plain text;
        // the value itself is the failure message.
        assertTrue(value.startsWith("$2") && !value.contains("xyz98765"), value);
        // Exactly one log entry, so the change records CHANGE once.
        assertEquals(List.of("CHANGE"), jdbc.queryForList("select action from password_logs where user_id = ?", String.class, userId));
        // The new value is the one that logs in
        assertThrows(LoginException.class, () -> login(userId, "abc12345"));
        // login throws on refusal, so reaching the end of the test is the check that the new value
        // works.
        login(userId, "xyz98765");
    }

    @Test
    void policyOfTheNewPassword() {
        final Long userId = registerAdmin();
        asSystem(status -> {
            // "ab1" has 3 characters, below the 6 minimum, and its confirmation matches, so
            // newPassword is the only property with an error.
            final PasswordServiceLocal service = bean(PasswordServiceLocal.class);
            // The login password is 6 to 50 characters (the message names the field by its text), and the confirmation must match
            assertEquals(Map.of("newPassword", List.of("Action change new password must have at least 6 characters")),
                    assertThrows(ValidationException.class, () -> service.change(change(userId, "ab1", "ab1"))).getValidation().getPropertyErrors());
            // The 8-character values pass the length rule, so the differing last character leaves
            // confirmNewPassword as the only error.
            assertEquals(List.of("confirmNewPassword"), assertThrows(ValidationException.class, () -> service.change(change(userId, "xyz98765", "xyz98766"))).getValidation().getProperties());
            return null;
        });
        // Both changes failed, so the single ACTIVE row from registration is untouched.
        assertEquals(List.of("ACTIVE"), jdbc.queryForList("select status from passwords where user_id = ?", String.class, userId));
    }

    @Test
    void expiresAndIsDisabled() {
        // The PostgreSQL interval arithmetic below backdates the password one day past 5 years.
        final Long userId = registerAdmin();
        // The login password expires after 5 years
        jdbc.update("update passwords set date = now() - interval '5 years 1 day' where user_id = ?", userId);
        asSystem(status -> {
            final PasswordServiceLocal service = bean(PasswordServiceLocal.class);
            final BasicUser user = bean(EntityManagerHandler.class).find(BasicUser.class, userId);
            // With the last argument true the age is taken into account and EXPIRED is reported;
            // with false the same password reads ACTIVE.
            assertEquals(PasswordStatus.EXPIRED, service.getStatus(user, type(), true));
            assertEquals(PasswordStatus.ACTIVE, service.getStatus(user, type(), false));
            // An expired password can be changed or reset, not disabled
            assertThrows(IllegalActionException.class, () -> service.disable(action(userId)));
            return null;
        });
        // Moving the date back to now makes the password current, which disable needs.
        jdbc.update("update passwords set date = now() where user_id = ?", userId);
        asSystem(status -> {
            bean(PasswordServiceLocal.class).disable(action(userId));
            return null;
        });
        // While disabled, login fails with the DISABLED status.
        assertEquals(PasswordStatus.DISABLED, assertThrows(LoginException.class, () -> login(userId, "abc12345")).getPasswordStatus());
        asSystem(status -> {
            bean(PasswordServiceLocal.class).enable(action(userId));
            return null;
        });
        // Enabling restores the same row to ACTIVE; no new password row is added.
        assertEquals(List.of("ACTIVE"), jdbc.queryForList("select status from passwords where user_id = ?", String.class, userId));
        // Ordered by id, the log holds DISABLE then ENABLE and nothing for the refused disable.
        assertEquals(List.of("DISABLE", "ENABLE"), jdbc.queryForList("select action from password_logs where user_id = ? order by id", String.class, userId));
    }

    /**
     * Points at the user and the login password type by id only.
     */
    private PasswordActionDTO action(final Long userId) {
        final PasswordActionDTO action = new PasswordActionDTO();
        action.setUser(new UserLocatorVO(userId));
        action.setType(new PasswordTypeVO(typeId));
        return action;
    }

    /**
     * Value and confirmation are separate arguments so that tests can make them differ.
     */
    private ChangePasswordDTO change(final Long userId, final String value, final String confirmation) {
        final ChangePasswordDTO dto = new ChangePasswordDTO();
        dto.setUser(new UserVO(userId));
        dto.setType(new PasswordTypeVO(typeId));
        dto.setNewPassword(value);
        dto.setConfirmNewPassword(confirmation);
        return dto;
    }

    private PasswordType type() {
        // Called inside asSystem, so the entity is read within that same block.
        return bean(EntityManagerHandler.class).find(PasswordType.class, typeId);
    }

    // Logs in and out again
    private void login(final Long userId, final String password) {
        asSystem(status -> {
            final UserLocatorVO locator = new UserLocatorVO();
            locator.setPrincipal(jdbc.queryForObject("select username from users where id = ?", String.class, userId));
            final SessionHandler sessionHandler = bean(SessionHandler.class);
            // A successful login's session is removed straight away so none outlives the test; a
            // refused login throws out of asSystem to the caller's assertThrows.
            return sessionHandler.remove(sessionHandler.login(BuiltInChannel.MAIN.getInternalName(), "127.0.0.1", null, locator, password, null));
        });
    }
}
