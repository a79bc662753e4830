/*
 * Tests saving user custom fields: each test builds a field DTO with field(...), saves it through
 * UserCustomFieldServiceLocal, and reads the stored row back with JdbcTemplate or checks the
 * ValidationException. Fields that must belong to a network are saved through inNetwork. inNetwork
 * first loads a network created by network() as the system, then runs the save under that
 * network's system session in a read-write transaction. The reserved-name test uses plain asSystem
 * instead, because it only expects validation to fail.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;

import org.alnovel.entities.system.Network;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.system.networks.NetworkDTO;
import org.alnovel.model.users.fields.UserCustomFieldDTO;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionCallback;

/**
 * User custom fields: saved in a network, built-in profile field names reserved, binary fields not exported.
 */
@ExtendWith(ManagedStart.class)
class UserCustomFieldServiceTest {

    /**
     * Assigned when JUnit creates the test instance, which by default happens once for each test
     * method.
     */
    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void savesFieldInTheNetwork() {
        final String internalName = "f" + System.nanoTime();
        final Long networkId = network();
        // The internal name carries a nanoTime suffix so it differs from fields saved by other
        // tests or runs; the save runs in the network just created.
        final Long id = inNetwork(networkId, status -> bean(UserCustomFieldServiceLocal.class).save(field(internalName, CustomFieldType.STRING)));

        final Map<String, Object> row = jdbc.queryForMap("select internal_name, type, network_id from user_custom_fields where id = ?", id);
        // type is compared with "STRING", the enum's name as the column holds it; network_id goes
        // through Number since the driver may not return a Long.
        assertEquals(List.of(internalName, "STRING", networkId), List.of(row.get("internal_name"), row.get("type"), ((Number) row.get("network_id")).longValue()));
    }

    @Test
    void builtInProfileFieldNamesAreReserved() {
        // loginName is no property of the user, only an alias of the login name profile field
        final ValidationException e = assertThrows(ValidationException.class,
                () -> asSystem(status -> bean(UserCustomFieldServiceLocal.class).save(field("loginName", CustomFieldType.STRING))));
        // Only internalName may be reported, which shows that the rest of the DTO built by
        // field(...) is valid.
        assertEquals(List.of("internalName"), e.getValidation().getProperties(), e::toString);
    }

    @Test
    void binaryFieldIsNotExported() {
        final UserCustomFieldDTO dto = field("i" + System.nanoTime(), CustomFieldType.IMAGE);
        // The request asks for export; for an IMAGE field the service is expected to store false
        // instead.
        dto.setIncludeInExport(true);
        final Long id = inNetwork(network(), status -> bean(UserCustomFieldServiceLocal.class).save(dto));

        // Reads the stored flag, not the DTO, since the DTO still holds true.
        assertEquals(false, jdbc.queryForObject("select include_in_export from user_custom_fields where id = ?", Boolean.class, id));
    }

    private UserCustomFieldDTO field(final String internalName, final CustomFieldType type) {
        final UserCustomFieldDTO dto = new UserCustomFieldDTO();
        dto.setName("Field " + internalName);
        dto.setInternalName(internalName);
        dto.setType(type);
        dto.setControl(CustomFieldControl.TEXT);
        dto.setSize(CustomFieldSize.MEDIUM);
        dto.setValueMatch(ValueMatch.EXACT);
        // Gives the field a default visibility; the helper sets the same control, size and match
        // for every type.
        dto.setDefaultVisibility(FieldVisibility.VISIBLE);
        return dto;
    }

    private Long network() {
        // One nanoTime suffix is shared by the name and the internal name, so both stay unique
        // together.
        final String name = "n" + System.nanoTime();
        return asSystem(status -> {
            final NetworkDTO dto = new NetworkDTO();
            dto.setName("Network " + name);
            dto.setInternalName(name);
            dto.setEnabled(true);
            return bean(NetworkServiceLocal.class).save(dto);
        });
    }

    /**
     * Runs the callback as the system of the network, as the network's own tasks run
     */
    private <T> T inNetwork(final Long networkId, final TransactionCallback<T> callback) {
        // The network is loaded in its own asSystem call, because SessionDataFactory.system takes
        // the Network entity, not its id.
        final Network network = asSystem(status -> bean(NetworkServiceLocal.class).find(networkId));
        // The callback then runs under that network's system session in a READ_WRITE transaction,
        // and its result is returned unchanged.
        return bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.system(network), TransactionLevel.READ_WRITE, callback);
    }
}
