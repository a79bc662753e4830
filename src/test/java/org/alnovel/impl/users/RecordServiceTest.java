package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Set;

import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.users.records.RecordDataParams;
import org.alnovel.model.users.records.SystemRecordDTO;
import org.alnovel.model.users.recordtypes.RecordTypeDetailedVO;
import org.alnovel.model.users.recordtypes.RecordTypeResultsLayout;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.recordtypes.SystemRecordTypeDTO;
import org.alnovel.model.utils.AdminMainMenu;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Records: a record type and its records, the single-form layout holding one record, and the record type's rules.
 */
@ExtendWith(ManagedStart.class)
class RecordServiceTest {

    @Test
    void savesSystemRecords() {
        final Long typeId = asSystem(status -> bean(RecordTypeServiceLocal.class).save(type(RecordTypeResultsLayout.LIST, 2)));
        asSystem(status -> bean(RecordServiceLocal.class).save(record(typeId)));
        asSystem(status -> bean(RecordServiceLocal.class).save(record(typeId)));

        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        assertEquals(2, jdbc.queryForObject("select count(*) from records where type_id = ? and creation_date is not null", Integer.class, typeId));
    }

    @Test
    void singleFormTypeHoldsOneRecord() {
        final Long typeId = asSystem(status -> bean(RecordTypeServiceLocal.class).save(type(RecordTypeResultsLayout.SINGLE_FORM, 1)));
        final Long first = asSystem(status -> bean(RecordServiceLocal.class).save(record(typeId)));

        assertThrows(IllegalActionException.class, () -> asSystem(status -> bean(RecordServiceLocal.class).save(record(typeId))));
        // A new record of the type is the one it already has
        final Long existing = asSystem(status -> {
            final RecordDataParams params = new RecordDataParams();
            params.setRecordType(new RecordTypeVO(typeId));
            return bean(RecordServiceLocal.class).newEntity(params).getId();
        });
        assertEquals(first, existing);
    }

    @Test
    void typeNeedsPluralNameMenuAndColumnsInRange() {
        final SystemRecordTypeDTO dto = type(RecordTypeResultsLayout.LIST, 4);
        dto.setPluralName(null);
        dto.setAdminMenu(null);
        final ValidationException e = assertThrows(ValidationException.class, () -> asSystem(status -> bean(RecordTypeServiceLocal.class).save(dto)));
        assertEquals(Set.of("pluralName", "adminMenu", "fieldColumns"), Set.copyOf(e.getValidation().getProperties()), e::toString);
    }

    private SystemRecordTypeDTO type(final RecordTypeResultsLayout layout, final int columns) {
        final String name = "rt" + System.nanoTime();
        final SystemRecordTypeDTO dto = new SystemRecordTypeDTO();
        dto.setName("Type " + name);
        dto.setInternalName(name);
        dto.setPluralName("Types " + name);
        dto.setResultsLayout(layout);
        dto.setFieldColumns(columns);
        dto.setAdminMenu(AdminMainMenu.SYSTEM_MANAGEMENT);
        return dto;
    }

    private SystemRecordDTO record(final Long typeId) {
        final SystemRecordDTO dto = new SystemRecordDTO();
        dto.setType(new RecordTypeDetailedVO(typeId));
        dto.setCustomValues(List.of());
        return dto;
    }
}
