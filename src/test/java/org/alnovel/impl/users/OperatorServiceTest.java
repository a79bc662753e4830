package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.alnovel.model.MaxItemsException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.users.operators.OperatorRegistrationDTO;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.UserVO;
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
        final ValidationException e = assertThrows(ValidationException.class, () -> asSystem(status -> bean(OperatorServiceLocal.class).register(operator(null))));
        assertEquals(List.of("user"), e.getValidation().getProperties(), e::toString);
    }

    @Test
    void administratorHasNoOperators() {
        final Long admin = registerAdmin();
        assertThrows(MaxItemsException.class, () -> asSystem(status -> bean(OperatorServiceLocal.class).register(operator(admin))));
        assertEquals(0, bean(JdbcTemplate.class).queryForObject("select count(*) from users where operator_user_id = ?", Integer.class, admin));
    }

    private OperatorRegistrationDTO operator(final Long user) {
        final String username = "o" + Long.toString(System.nanoTime(), 36);
        final OperatorRegistrationDTO dto = new OperatorRegistrationDTO();
        dto.setUser(user == null ? null : new UserVO(user));
        dto.setName("Operator " + username);
        dto.setUsername(username);
        dto.setEmail(username + "@mail.com");
        dto.setSkipActivationEmail(true);
        final PasswordRegistrationDTO password = new PasswordRegistrationDTO();
        password.setType(new PasswordTypeVO(PasswordTypeVO.INTERNAL_NAME, "loginPassword"));
        password.setAssign(true);
        password.setValue("abc12345");
        password.setConfirmationValue("abc12345");
        dto.setPasswords(List.of(password));
        return dto;
    }
}
