/*
 * Tests operators tied to a user. Registration needs a user and is refused for an administrator,
 * and restoring quick access defaults as an operator leaves the owner's entries in place. The
 * registration tests build a full DTO through the operator helper and read the users table
 * afterwards. The quick access test persists an operator entity directly, inserts rows with SQL,
 * and runs the restore under a session built for the operator in a read-write transaction.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.users.operators.OperatorRegistrationDTO;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Operators: registered for a user whose product allows them (members, who may have them, are behind the licence).
 */
@ExtendWith(ManagedStart.class)
class OperatorServiceTest {

    @Test
    void operatorNeedsAUser() {
        // With no user, the only validation property is "user", so the rest of the helper's data
        // passes.
        final ValidationException e = assertThrows(ValidationException.class, () -> asSystem(status -> bean(OperatorServiceLocal.class).register(operator(null))));
        assertEquals(List.of("user"), e.getValidation().getProperties(), e::toString);
    }

    @Test
    void administratorHasNoOperators() {
        final Long admin = registerAdmin();
        // Registering an operator for an admin is refused with MaxItemsException rather than a
        // validation error, and the count below confirms that nothing was stored.
        assertThrows(MaxItemsException.class, () -> asSystem(status -> bean(OperatorServiceLocal.class).register(operator(admin))));
        assertEquals(0, bean(JdbcTemplate.class).queryForObject("select count(*) from users where operator_user_id = ?", Integer.class, admin));
    }

    @Test
    void restoringQuickAccessOfAnOperatorKeepsItsUsers() {
        final Long admin = registerAdmin();
        // The operator is persisted as an entity, skipping the registration refused above, so an
        // admin can own one here.
        final Long operator = asSystem(status -> {
            final EntityManagerHandler em = bean(EntityManagerHandler.class);
            final Operator o = new Operator();
            o.setUser(em.find(User.class, admin));
            o.setName("Operator");
            // Base 36 turns nanoTime into a short username; for example 1295 becomes zz, giving
            // ozz.
            o.setUsername("o" + Long.toString(System.nanoTime(), 36));
            o.setStatus(UserStatus.ACTIVE);
            em.persist(o);
            return o.getId();
        });
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // The admin and the operator each get one HELP quick access row, so the test can see that
        // the restore touches only one of them.
        List.of(admin, operator).forEach(user -> jdbc.update("insert into users_quick_access (user_id, type, order_index, enabled) values (?, 'HELP', 0, true)", user));
        // The operator restores its own defaults
        final SessionData session = asSystem(status -> SessionDataFactory.direct(bean(EntityManagerHandler.class).find(Operator.class, operator)).build());
        bean(InvokerHandler.class).runAsInTransaction(session, TransactionLevel.READ_WRITE, status -> {
            // Given null, restoreDefaults works on the operator's rows, as the final query shows:
            // the operator's row is removed and the admin's row stays.
            bean(UserQuickAccessServiceLocal.class).restoreDefaults(null);
            return null;
        });
        assertEquals(List.of(admin), jdbc.queryForList("select user_id from users_quick_access where user_id in (?, ?)", Long.class, admin, operator));
    }

    private OperatorRegistrationDTO operator(final Long user) {
        // Each call builds a new username, which is also used for the name and the email.
        final String username = "o" + Long.toString(System.nanoTime(), 36);
        final OperatorRegistrationDTO dto = new OperatorRegistrationDTO();
        dto.setUser(user == null ? null : new UserVO(user));
        dto.setName("Operator " + username);
        dto.setUsername(username);
        dto.setEmail(username + "@mail.com");
        dto.setSkipActivationEmail(true);
        final PasswordRegistrationDTO password = new PasswordRegistrationDTO();
        // The password type is given by internal name, and assign true with a matching value and
        // confirmation sets the password at registration.
        password.setType(new PasswordTypeVO(PasswordTypeVO.INTERNAL_NAME, "loginPassword"));
        password.setAssign(true);
        password.setValue("abc12345");
        password.setConfirmationValue("abc12345");
        dto.setPasswords(List.of(password));
        return dto;
    }
}
