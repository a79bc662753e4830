package org.alnovel.impl.system;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.alnovel.model.ValidationException;
import org.alnovel.model.system.imports.AdImportedFileDTO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Imports: an upload is checked before anything is stored; an ads import needs its file name and currency.
 */
@ExtendWith(ManagedStart.class)
class ImportServiceTest {

    @Test
    void uploadWithoutFileNameOrCurrencyIsRefused() {
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        final Integer before = jdbc.queryForObject("select count(*) from imported_files", Integer.class);
        asSystem(status -> {
            final SerializableInputStream csv = new SerializableInputStream("user,title,description,categories\n".getBytes(StandardCharsets.UTF_8));
            final ValidationException e = assertThrows(ValidationException.class, () -> bean(ImportServiceLocal.class).upload(new AdImportedFileDTO(), csv, null));
            assertEquals(List.of("currency", "fileName"), e.getValidation().getProperties().stream().sorted().toList(), e.getValidation()::toString);
            return null;
        });
        assertEquals(before, jdbc.queryForObject("select count(*) from imported_files", Integer.class));
    }
}
