/*
 * Builds one validator with rules on three properties of a custom script DTO and runs it through
 * the validation handler in a system transaction. For each bean that must fail, errors turns the
 * exception's result into a count of messages per property. The handler is given a key with each
 * call; the last checks show that a bean which passed is not validated again under the same key,
 * while a new key or an earlier failure leads to a new check.
 */
package org.alnovel.impl.utils;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.TreeMap;

import org.alnovel.impl.utils.validation.ValidationHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.testing.ManagedStart;
import org.alnovel.utils.ValidationResult;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Validation handler: required, length and e-mail rules report their property, and a bean passed under a key is not
 * checked again.
 */
@ExtendWith(ManagedStart.class)
class ValidationHandlerTest {

    @Test
    void requiredLengthAndEmailRules() {
        final ValidationHandler handler = bean(ValidationHandler.class);
        // Name is required and 2 to 5 characters long, the internal name at most 3, and the
        // description holds the text checked as an e-mail.
        final Validator validator = new Validator();
        validator.property(CustomScriptDTO.NAME, "Name").required().length(2, 5);
        validator.property(CustomScriptDTO.INTERNAL_NAME, "Internal name").maxLength(3);
        validator.property(CustomScriptDTO.DESCRIPTION, "E-mail").email();
        asSystem(status -> {
            final CustomScriptDTO blank = dto(" ", null, null);
            // A name of one space counts as missing, so it gets one message; the null internal
            // name and e-mail get none, because only a value that is present is checked.
            assertEquals(Map.of("name", 1), errors(handler, validator, blank));
            // "abcdef" has 6 characters, above 5; "abcd" has 4, above 3; "no.mail@" has nothing
            // after the @. So there is one message for each of the three properties.
            assertEquals(Map.of("name", 1, "internalName", 1, "description", 1), errors(handler, validator, dto("abcdef", "abcd", "no.mail@")));
            // "a" is below the minimum of 2, while "abc" meets the maximum of 3 and the e-mail is
            // well formed.
            assertEquals(Map.of("name", 1), errors(handler, validator, dto("a", "abc", "a@b.org")));

            // A valid bean passes, and is not validated again under the same key even when changed
            final CustomScriptDTO valid = dto("abc", "abc", "a@b.org");
            handler.validate(validator, valid, "k");
            valid.setName(null);
            // Passes although the name is now null, because this bean already passed under "k".
            handler.validate(validator, valid, "k");
            // Under a new key the bean is checked again, and the null name fails.
            assertThrows(ValidationException.class, () -> handler.validate(validator, valid, "other"));
            // A failed bean is checked again
            assertThrows(ValidationException.class, () -> handler.validate(validator, blank, "k"));
            return null;
        });
    }

    private static Map<String, Integer> errors(final ValidationHandler handler, final Validator validator, final CustomScriptDTO dto) {
        // A failure must be tied to a property, so any general errors fail the test. Counts go
        // into a TreeMap, which equals the expected Map.of whatever the order of its keys.
        final ValidationResult result = assertThrows(ValidationException.class, () -> handler.validate(validator, dto, "test")).getValidation();
        assertTrue(result.getGeneralErrors() == null || result.getGeneralErrors().isEmpty(), result::toString);
        final Map<String, Integer> counts = new TreeMap<>();
        result.getPropertyErrors().forEach((property, messages) -> counts.put(property, messages.size()));
        return counts;
    }

    private static CustomScriptDTO dto(final String name, final String internalName, final String email) {
        final CustomScriptDTO dto = new CustomScriptDTO();
        dto.setName(name);
        dto.setInternalName(internalName);
        // The description field carries the value that the e-mail rule checks.
        dto.setDescription(email);
        return dto;
    }
}
