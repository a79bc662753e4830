/*
 * Checks saving contacts and contact infos. Each test registers new admin users with registerAdmin
 * and builds DTOs with the two private helpers. It saves them through the service beans inside
 * asSystem, then reads the tables directly with JdbcTemplate to see what was stored. The helpers
 * always set an empty custom value list, so custom values are present but hold nothing.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.alnovel.model.ValidationException;
import org.alnovel.model.users.contactinfos.ContactInfoDTO;
import org.alnovel.model.users.contacts.ContactDTO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Contact lists: a contact needs the user it holds, and a product that enables contacts. Contact infos: a name is
 * unique per user.
 */
@ExtendWith(ManagedStart.class)
class ContactServiceTest {

    @Test
    void contactIsRequiredAndNeedsContactsEnabled() {
        final Long owner = registerAdmin();
        final Long other = registerAdmin();

        // With a null contact, validation reports exactly one property, "contact", so the owner
        // and custom values built by the helper pass validation.
        final ValidationException missing = assertThrows(ValidationException.class, () -> asSystem(status -> bean(ContactServiceLocal.class).save(contact(owner, null))));
        assertEquals(List.of("contact"), missing.getValidation().getProperties(), missing::toString);
        // The contact is filled in, yet saving between two registered admins still fails
        // validation, so this refusal is not about the missing field checked above.
        assertThrows(ValidationException.class, () -> asSystem(status -> bean(ContactServiceLocal.class).save(contact(owner, other))));
        // Neither refused save left a row for the owner.
        assertEquals(0, bean(JdbcTemplate.class).queryForObject("select count(*) from contacts where owner_id = ?", Integer.class, owner));
    }

    @Test
    void contactInfoNameIsUniquePerUser() {
        final Long first = registerAdmin();
        final Long second = registerAdmin();
        // Each user saves one info named Office, and both saves succeed because the name only has
        // to be unique within one user.
        asSystem(status -> bean(ContactInfoServiceLocal.class).save(contactInfo(first)));
        asSystem(status -> bean(ContactInfoServiceLocal.class).save(contactInfo(second)));

        // A second Office for the first user is refused, and the count of 2 afterwards shows that
        // no third row was written.
        assertThrows(ValidationException.class, () -> asSystem(status -> bean(ContactInfoServiceLocal.class).save(contactInfo(first))));
        assertEquals(2, bean(JdbcTemplate.class).queryForObject("select count(*) from contact_infos where name = 'Office' and user_id in (?, ?)", Integer.class, first, second));
    }

    /**
     * Builds a contact info with the fixed name Office, which the uniqueness test relies on.
     */
    private ContactInfoDTO contactInfo(final Long user) {
        final ContactInfoDTO dto = new ContactInfoDTO();
        dto.setUser(new UserVO(user));
        dto.setName("Office");
        dto.setCustomValues(List.of());
        return dto;
    }

    /**
     * A null contact id leaves the contact unset instead of wrapping null in a UserVO, and that is
     * how the first test reaches the required-field error.
     */
    private ContactDTO contact(final Long owner, final Long contact) {
        final ContactDTO dto = new ContactDTO();
        dto.setOwner(new UserVO(owner));
        dto.setContact(contact == null ? null : new UserVO(contact));
        dto.setCustomValues(List.of());
        return dto;
    }
}
