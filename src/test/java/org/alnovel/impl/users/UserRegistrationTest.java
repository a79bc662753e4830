/*
 * Tests user registration through UserServiceLocal.register, and each test creates its own group
 * first. The registration helper builds a complete DTO: a name, login name and e-mail, no
 * activation e-mail, and an assigned login password given twice. Tests then either read the new
 * user and its status and group logs with JdbcTemplate, or catch the exception and check which
 * properties failed and that no user row was left behind. Login names get a base-36 nanoTime
 * suffix so that runs don't clash on them.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.model.ValidationException;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.users.groups.AdminGroupDTO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.groups.MemberGroupDTO;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * User registration: administrators registered, members refused without a licence, name, login name and e-mail checked.
 */
@ExtendWith(ManagedStart.class)
class UserRegistrationTest {

    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void registersAdministrator() {
        // Base 36 makes the nanoTime suffix shorter than its decimal digits, which matters because
        // login names have a length limit (see the last test).
        final String username = "r" + Long.toString(System.nanoTime(), 36);
        final Long groupId = adminGroup();
        // The new user's id comes from the user held in the registration result.
        final Long id = asSystem(status -> bean(UserServiceLocal.class).register(registration(groupId, username, username + "@mail.com")).getUser().getId());

        final Map<String, Object> user = jdbc.queryForMap("select username, status, user_group_id from users where id = ?", id);
        assertEquals(username, user.get("username"));
        assertEquals(UserStatus.ACTIVE.name(), user.get("status"));
        // Converted through Number since the driver may not return the column as a Long.
        assertEquals(groupId, ((Number) user.get("user_group_id")).longValue());
        // The initial status and group are logged
        assertEquals(List.of(UserStatus.ACTIVE.name()), jdbc.queryForList("select status from user_status_logs where user_id = ?", String.class, id));
        // Exactly one group log, for the group the user was registered into.
        assertEquals(List.of(groupId), jdbc.queryForList("select group_id from user_group_logs where user_id = ?", Long.class, id));

        // A second user with the same login name, in another case, is refused
        final ValidationException e = assertThrows(ValidationException.class, () -> asSystem(
                status -> bean(UserServiceLocal.class).register(registration(groupId, username.toUpperCase(), "x" + username + "@mail.com"))));
        assertEquals(List.of("username"), e.getValidation().getProperties(), e::toString);
    }

    @Test
    void memberIsRefusedWithoutLicence() {
        final String username = "m" + Long.toString(System.nanoTime(), 36);
        final Long groupId = asSystem(status -> {
            final MemberGroupDTO group = new MemberGroupDTO();
            group.setName("Members " + username);
            group.setEnabled(true);
            group.setInitialUserStatus(UserStatus.ACTIVE);
            return bean(GroupServiceLocal.class).save(group);
        });

        // Any RuntimeException is accepted: the test only pins down that registering into a member
        // group fails, not which exception is thrown.
        assertThrows(RuntimeException.class, () -> asSystem(status -> bean(UserServiceLocal.class).register(registration(groupId, username, username + "@mail.com"))));
        // A count of zero shows the failed registration left no user row behind.
        assertEquals(0, jdbc.queryForObject("select count(*) from users where username = ?", Integer.class, username));
    }

    @Test
    void nameLoginNameAndEmailAreChecked() {
        final Long groupId = adminGroup();
        // "has space" is meant to break the login name rules and "not-an-email" the e-mail format,
        // while the null below leaves the name missing, so three properties should fail together.
        final UserRegistrationDTO dto = registration(groupId, "has space", "not-an-email");
        dto.setName(null);
        final ValidationException e = assertThrows(ValidationException.class, () -> asSystem(status -> bean(UserServiceLocal.class).register(dto)));
        assertEquals(Set.of("name", "username", "email"), Set.copyOf(e.getValidation().getProperties()), e::toString);

        // Login names are 2 to 16 characters by default
        final ValidationException length = assertThrows(ValidationException.class, () -> asSystem(
                status -> bean(UserServiceLocal.class).register(registration(groupId, "u234567890abcdefg", "long@mail.com"))));
        assertEquals(List.of("username"), length.getValidation().getProperties(), length::toString);
        // Neither rejected registration may have stored a user; the query looks them up by their
        // e-mails.
        assertTrue(jdbc.queryForList("select id from users where email in ('not-an-email', 'long@mail.com')").isEmpty());
    }

    private Long adminGroup() {
        return asSystem(status -> {
            final AdminGroupDTO group = new AdminGroupDTO();
            group.setName("Admins " + System.nanoTime());
            group.setEnabled(true);
            // The group starts new users as ACTIVE, which registersAdministrator checks in the
            // users table and the status log.
            group.setInitialUserStatus(UserStatus.ACTIVE);
            return bean(GroupServiceLocal.class).save(group);
        });
    }

    private UserRegistrationDTO registration(final Long groupId, final String username, final String email) {
        final UserRegistrationDTO dto = new UserRegistrationDTO();
        dto.setGroup(new GroupVO(groupId));
        dto.setName("User " + username);
        dto.setUsername(username);
        dto.setEmail(email);
        dto.setSkipActivationEmail(true);
        final PasswordRegistrationDTO password = new PasswordRegistrationDTO();
        // The password type is found by the internal name "loginPassword"; assign is set and the
        // confirmation matches the value, so the password passes.
        password.setType(new PasswordTypeVO(PasswordTypeVO.INTERNAL_NAME, "loginPassword"));
        password.setAssign(true);
        password.setValue("abc12345");
        password.setConfirmationValue("abc12345");
        dto.setPasswords(List.of(password));
        return dto;
    }
}
