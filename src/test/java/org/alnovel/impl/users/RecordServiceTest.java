/*
 * Exercises the record services end to end: each test saves record types and records through
 * service beans obtained with bean(...), mostly inside asSystem callbacks, then checks the outcome
 * either by reading the database with JdbcTemplate or by catching the exception the service
 * throws. The type and record helpers build the DTOs, and type gives every call its own name
 * suffix so that saved types don't collide on names. The custom-value test is the exception: it
 * first saves a fresh network, then runs its whole sequence in a single runAsInTransaction call
 * under that network's system session, so the type, the field and the record are all saved in that
 * network's context.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.system.Network;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.system.networks.NetworkDTO;
import org.alnovel.model.users.recordfields.RecordCustomFieldDTO;
import org.alnovel.model.users.records.RecordDataParams;
import org.alnovel.model.users.records.SystemRecordDTO;
import org.alnovel.model.users.recordtypes.RecordTypeDetailedVO;
import org.alnovel.model.users.recordtypes.RecordTypeResultsLayout;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.recordtypes.SystemRecordTypeDTO;
import org.alnovel.model.utils.AdminMainMenu;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Records: a record type and its records (with custom values), the single-form layout holding one record, and the
 * record type's rules.
 */
@ExtendWith(ManagedStart.class)
class RecordServiceTest {

    @Test
    void savesSystemRecords() {
        // The LIST layout with two field columns gives a type that passes validation; the returned
        // id then feeds both record saves.
        final Long typeId = asSystem(status -> bean(RecordTypeServiceLocal.class).save(type(RecordTypeResultsLayout.LIST, 2)));
        asSystem(status -> bean(RecordServiceLocal.class).save(record(typeId)));
        asSystem(status -> bean(RecordServiceLocal.class).save(record(typeId)));

        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // Counting only rows with a creation date checks that the service stamped each saved
        // record, not just that rows exist; the expected 2 matches the two saves above.
        assertEquals(2, jdbc.queryForObject("select count(*) from records where type_id = ? and creation_date is not null", Integer.class, typeId));
    }

    @Test
    void savesRecordWithCustomValues() {
        final Long networkId = asSystem(status -> {
            final NetworkDTO dto = new NetworkDTO();
            dto.setName("Network " + System.nanoTime());
            dto.setInternalName("n" + System.nanoTime());
            dto.setEnabled(true);
            return bean(NetworkServiceLocal.class).save(dto);
        });
        // Record fields belong to a network, so the job runs as the network's system
        final Network network = asSystem(status -> bean(NetworkServiceLocal.class).find(networkId));
        // Type, field and record are saved in one READ_WRITE transaction, so the field can point
        // at the type id just returned and the value at the field id just returned, before
        // anything is read back.
        final Long recordId = bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.system(network), TransactionLevel.READ_WRITE, status -> {
            final Long typeId = bean(RecordTypeServiceLocal.class).save(type(RecordTypeResultsLayout.LIST, 1));
            final RecordCustomFieldDTO field = new RecordCustomFieldDTO();
            field.setName("Note");
            field.setInternalName("note");
            field.setType(CustomFieldType.STRING);
            field.setControl(CustomFieldControl.TEXT);
            field.setSize(CustomFieldSize.MEDIUM);
            field.setValueMatch(ValueMatch.EXACT);
            field.setRecordType(new RecordTypeVO(typeId));
            final CustomFieldValueDTO value = new CustomFieldValueDTO();
            // The field must be saved before the value is built, because the value refers to the
            // field only by the id that this save returns.
            value.setField(new CustomFieldVO(bean(RecordCustomFieldServiceLocal.class).save(field)));
            value.setStringValue("noted");
            final SystemRecordDTO record = record(typeId);
            // Replaces the empty list that record(...) sets with the single value.
            record.setCustomValues(List.of(value));
            return bean(RecordServiceLocal.class).save(record);
        });

        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // Values are found by owner_id, the id returned for the record; a list of exactly one
        // "noted" shows the value was stored once, under that record.
        assertEquals(List.of("noted"), jdbc.queryForList("select string_value from record_custom_field_values where owner_id = ?", String.class, recordId));
    }

    @Test
    void singleFormTypeHoldsOneRecord() {
        final Long typeId = asSystem(status -> bean(RecordTypeServiceLocal.class).save(type(RecordTypeResultsLayout.SINGLE_FORM, 1)));
        final Long first = asSystem(status -> bean(RecordServiceLocal.class).save(record(typeId)));

        // This is the second save for a SINGLE_FORM type, which already holds the record saved on
        // the line above, so it must fail.
        assertThrows(IllegalActionException.class, () -> asSystem(status -> bean(RecordServiceLocal.class).save(record(typeId))));
        // A new record of the type is the one it already has
        final Long existing = asSystem(status -> {
            final RecordDataParams params = new RecordDataParams();
            params.setRecordType(new RecordTypeVO(typeId));
            return bean(RecordServiceLocal.class).newEntity(params).getId();
        });
        // newEntity must hand back the saved record's id rather than a fresh record.
        assertEquals(first, existing);
    }

    @Test
    void typeNeedsPluralNameMenuAndColumnsInRange() {
        // Four field columns is expected to be out of range, while 1 and 2 pass in the other
        // tests; together with the two nulls below, the save should fail on three properties at
        // once.
        final SystemRecordTypeDTO dto = type(RecordTypeResultsLayout.LIST, 4);
        dto.setPluralName(null);
        dto.setAdminMenu(null);
        final ValidationException e = assertThrows(ValidationException.class, () -> asSystem(status -> bean(RecordTypeServiceLocal.class).save(dto)));
        // Set.copyOf makes the check independent of the order in which the validation lists
        // properties; e::toString is only evaluated to build the failure message.
        assertEquals(Set.of("pluralName", "adminMenu", "fieldColumns"), Set.copyOf(e.getValidation().getProperties()), e::toString);
    }

    private SystemRecordTypeDTO type(final RecordTypeResultsLayout layout, final int columns) {
        // A suffix taken from System.nanoTime() keeps the name, internal name and plural name of
        // each call apart from those of earlier calls.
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
        // Starts with an empty value list; callers that need custom values replace it.
        dto.setCustomValues(List.of());
        return dto;
    }
}
