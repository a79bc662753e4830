package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.alnovel.model.ValidationException;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.users.contacts.ContactDTO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Contact lists: a contact needs the user it holds, and a product that enables contacts.
 */
@ExtendWith(ManagedStart.class)
class ContactServiceTest {

    @Test
    void contactIsRequiredAndNeedsContactsEnabled() {
        final Long owner = createAdmin();
        final Long other = createAdmin();

        final ValidationException missing = assertThrows(ValidationException.class, () -> asSystem(status -> bean(ContactServiceLocal.class).save(contact(owner, null))));
        assertEquals(List.of("contact"), missing.getValidation().getProperties(), missing::toString);
        assertThrows(ValidationException.class, () -> asSystem(status -> bean(ContactServiceLocal.class).save(contact(owner, other))));
        assertEquals(0, bean(JdbcTemplate.class).queryForObject("select count(*) from contacts where owner_id = ?", Integer.class, owner));
    }

    private ContactDTO contact(final Long owner, final Long contact) {
        final ContactDTO dto = new ContactDTO();
        dto.setOwner(new UserVO(owner));
        dto.setContact(contact == null ? null : new UserVO(contact));
        dto.setCustomValues(List.of());
        return dto;
    }

    /**
     * An administrator registered into the global administrators, with the login password abc12345
     */
    private Long createAdmin() {
        final String username = "a" + Long.toString(System.nanoTime(), 36);
        return asSystem(status -> {
            final UserRegistrationDTO dto = new UserRegistrationDTO();
            dto.setGroup(new GroupVO(bean(GroupServiceLocal.class).getSystemAdmins().getId()));
            dto.setName("Admin " + username);
            dto.setUsername(username);
            dto.setEmail(username + "@mail.com");
            dto.setSkipActivationEmail(true);
            final PasswordRegistrationDTO password = new PasswordRegistrationDTO();
            password.setType(new PasswordTypeVO(PasswordTypeVO.INTERNAL_NAME, "loginPassword"));
            password.setAssign(true);
            password.setValue("abc12345");
            password.setConfirmationValue("abc12345");
            dto.setPasswords(List.of(password));
            return bean(UserServiceLocal.class).register(dto).getUser().getId();
        });
    }
}
