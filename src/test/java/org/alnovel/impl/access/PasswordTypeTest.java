/*
 * Tests the password type service against the database. Each test builds a type from the service's
 * new-type defaults with newType, then saves, edits or removes it inside asSystem blocks.
 * Afterwards it checks the stored rows with plain SQL outside those blocks. Internal names are a
 * short prefix plus System.nanoTime(), so repeated runs never reuse a name. The validation test
 * relies on each rejected save leaving no row, and checks this with one query over the three
 * prefixes.
 */
package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.alnovel.model.Availability;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.passwordtypes.PasswordInputMethod;
import org.alnovel.model.access.passwordtypes.PasswordTypeDTO;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.testing.ManagedStart;
import org.alnovel.utils.ValidationResult;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Password types: a new type is saved and given to the admin products, edited and removed; its policy is validated.
 */
@ExtendWith(ManagedStart.class)
class PasswordTypeTest {

    /**
     * Reads the tables directly, so assertions check the stored columns independently of how the
     * service loads its own data.
     */
    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void savesTypeWithAdminActions() {
        // The nanoTime suffix gives names such as "pt" followed by digits, unique for each run.
        final String internalName = "pt" + System.nanoTime();
        final Long id = asSystem(status -> {
            final PasswordTypeDTO dto = newType(internalName);
            return bean(PasswordTypeServiceLocal.class).save(dto);
        });
        // A one-element list shows exactly one row has this id and that it carries the saved
        // internal name.
        assertEquals(List.of(internalName), jdbc.queryForList("select internal_name from password_types where id = ?", String.class, id));
        // Every admin product may reset, unblock and (a manual type) change it
        final List<Map<String, Object>> actions = jdbc.queryForList("select change, reset, unblock from products_user_password_actions where password_type_id = ?", id);
        // Only the first row is compared below, so this check turns a missing action row into a
        // clear failure instead of an IndexOutOfBoundsException from get(0).
        assertFalse(actions.isEmpty());
        // Map equality needs the row's keys to be exactly these three column labels and each value
        // to be Boolean true.
        assertEquals(Map.of("change", true, "reset", true, "unblock", true), actions.get(0));
    }

    @Test
    void editsAndRemovesTypeKeepingReuseFlag() {
        final Long id = asSystem(status -> bean(PasswordTypeServiceLocal.class).save(newType("ed" + System.nanoTime())));
        asSystem(status -> {
            final PasswordTypeServiceLocal service = bean(PasswordTypeServiceLocal.class);
            // The edit starts from the state loaded back by id, not from the dto that was first
            // saved.
            final PasswordTypeDTO dto = service.getData(id).getDto();
            dto.setAllowReuseOTP(true);
            service.save(dto);
            // Checks what the service returns inside the same block; the SQL query after the block
            // checks the stored column.
            assertTrue(service.getData(id).getDto().isAllowReuseOTP());
            return null;
        });
        assertEquals(List.of(true), jdbc.queryForList("select allow_reuse_otp from password_types where id = ?", Boolean.class, id));

        asSystem(status -> {
            bean(PasswordTypeServiceLocal.class).remove(id);
            return null;
        });
        // A count of 0 shows the row itself is deleted, not just marked.
        assertEquals(0, jdbc.queryForObject("select count(*) from password_types where id = ?", Integer.class, id));
    }

    @Test
    void rejectsInvalidPolicies() {
        asSystem(status -> {
            final PasswordTypeServiceLocal service = bean(PasswordTypeServiceLocal.class);
            // Text box without any character set
            final PasswordTypeDTO noCharset = newType("nc" + System.nanoTime());
            noCharset.setLowerCaseLetters(Availability.DISABLED);
            noCharset.setUpperCaseLetters(Availability.DISABLED);
            noCharset.setNumbers(Availability.DISABLED);
            noCharset.setSpecialCharacters(Availability.DISABLED);
            // assertThrows returns the thrown exception, whose validation result holds the errors.
            // A missing character set is expected as one error not tied to any property.
            final ValidationResult noCharsetErrors = assertThrows(ValidationException.class, () -> service.save(noCharset)).getValidation();
            // The supplier builds the full error listing only when the assertion fails.
            assertEquals(1, noCharsetErrors.getGeneralErrors().size(), noCharsetErrors::toString);
            // Lengths below 3
            final PasswordTypeDTO tooShort = newType("ts" + System.nanoTime());
            final IntegerRangeDTO length = new IntegerRangeDTO();
            length.setMin(2);
            length.setMax(8);
            // Only the minimum of 2 is out of range, so exactly one error is expected across
            // general and property errors.
            tooShort.setLength(length);
            final ValidationResult tooShortErrors = assertThrows(ValidationException.class, () -> service.save(tooShort)).getValidation();
            assertEquals(1, tooShortErrors.getAllErrors().size(), tooShortErrors::toString);
            // A virtual keyboard with repeated characters
            final PasswordTypeDTO keyboard = newType("vk" + System.nanoTime());
            keyboard.setInputMethod(PasswordInputMethod.VIRTUAL_KEYBOARD);
            // "ABCA" repeats A. The other keyboard settings are chosen so that possibleCharacters
            // is the only property reported.
            keyboard.setPossibleCharacters("ABCA");
            keyboard.setNumberOfButtons(4);
            keyboard.setNumberOfRows(1);
            keyboard.setCharactersPerButton(1);
            final ValidationResult keyboardErrors = assertThrows(ValidationException.class, () -> service.save(keyboard)).getValidation();
            assertEquals(List.of("possibleCharacters"), keyboardErrors.getProperties(), keyboardErrors::toString);
            // asSystem takes a function, so a block with nothing to return yields null.
            return null;
        });
        // The PostgreSQL ~ operator matches a regular expression; the pattern covers the three
        // prefixes followed by the nanoTime digits. A count of 0 shows none of the rejected types
        // was stored.
        assertEquals(0, jdbc.queryForObject("select count(*) from password_types where internal_name ~ '^(nc|ts|vk)[0-9]+$'", Integer.class));
    }

    private PasswordTypeDTO newType(final String internalName) {
        // The tests rely on these defaults passing validation, so each rejected case differs from
        // a valid type only in what it changes.
        final PasswordTypeDTO dto = bean(PasswordTypeServiceLocal.class).getDataForNew(null).getDto();
        dto.setName("Type " + internalName);
        dto.setInternalName(internalName);
        return dto;
    }
}
