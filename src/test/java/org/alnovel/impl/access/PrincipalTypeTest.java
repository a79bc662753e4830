/*
 * Tests the principal type service. One test creates a token type from the service's new-type
 * defaults and reads its columns back with SQL. The other runs inside a rollback-only block and
 * checks three rejections: built-in types cannot be created, the username type cannot be renamed,
 * and an incomplete token type cannot be saved. Internal names end with System.nanoTime(), so they
 * differ on each run.
 */
package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;

import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.principaltypes.PrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.TokenType;
import org.alnovel.testing.ManagedStart;
import org.alnovel.utils.ValidationResult;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Principal types: a token principal type is saved, ordered by its nature; built-in types keep their names.
 */
@ExtendWith(ManagedStart.class)
class PrincipalTypeTest {

    /**
     * Reads principal_types directly to check the saved columns.
     */
    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void savesTokenType() {
        final String internalName = "tk" + System.nanoTime();
        final Long id = asSystem(status -> {
            // Asking for the TOKEN nature yields a token dto; the cast throws ClassCastException
            // if the service returns another dto class.
            final TokenPrincipalTypeDTO dto = (TokenPrincipalTypeDTO) bean(PrincipalTypeServiceLocal.class).getDataForNew(PrincipalTypeNature.TOKEN).getDto();
            dto.setInternalName(internalName);
            dto.setName("Token " + internalName);
            dto.setPluralName("Tokens " + internalName);
            dto.setMaximumPerUser(2);
            dto.setTokenType(TokenType.BARCODE);
            return bean(PrincipalTypeServiceLocal.class).save(dto);
        });
        // queryForMap expects exactly one row. Map equality also compares value types, so the
        // columns must come back as a String and Integers: an Integer 30 does not equal a Long 30.
        // The order_index is the value the service assigns for this nature.
        assertEquals(Map.of("token_type", "BARCODE", "order_index", 30, "maximum_per_user", 2),
                jdbc.queryForMap("select token_type, order_index, maximum_per_user from principal_types where id = ?", id));
    }

    @Test
    void rulesOfTheNatures() {
        // The bean is fetched outside the block, but every call on it happens inside the block.
        final PrincipalTypeServiceLocal service = bean(PrincipalTypeServiceLocal.class);
        asSystem(status -> {
            // Marking the block rollback-only discards whatever it changes, including a save that
            // wrongly succeeds.
            status.setRollbackOnly();
            // Built-in types are never created, and keep their internal names
            assertThrows(IllegalActionException.class, () -> service.getDataForNew(PrincipalTypeNature.BUILT_IN));
            // Loads the built-in username type as an editable dto, so only its internal name
            // differs when saved.
            final PrincipalTypeDTO username = service.load(service.getUsername().getId());
            username.setInternalName("user" + System.nanoTime());
            // The rename must fail on internalName alone.
            final ValidationResult renamed = assertThrows(ValidationException.class, () -> service.save(username)).getValidation();
            assertEquals(List.of("internalName"), renamed.getProperties(), renamed::toString);
            // A token type needs its kind and the maximum per user
            final TokenPrincipalTypeDTO token = (TokenPrincipalTypeDTO) service.getDataForNew(PrincipalTypeNature.TOKEN).getDto();
            token.setInternalName("tk" + System.nanoTime());
            token.setName("Token");
            token.setPluralName("Tokens");
            final ValidationResult incomplete = assertThrows(ValidationException.class, () -> service.save(token)).getValidation();
            // Sorting makes the comparison independent of the order in which the service reports
            // the two properties.
            assertEquals(List.of("maximumPerUser", "tokenType"), incomplete.getProperties().stream().sorted().toList(), incomplete::toString);
            return null;
        });
    }
}
