/*
 * Tests the user address service for administrators created with registerAdmin: each address is
 * saved through the service bean, and the stored row is then read back with JdbcTemplate. The
 * address helper always fills the name, the first address line and the city, so the tests can see
 * which of those fields survive the save. The last test takes a saved address and checks whether
 * AddressLocatingPollingTask.nextBatch selects it, depending on the address configuration of the
 * user's group.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.alnovel.model.MaxItemsException;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Addresses of a user: the first is the default, disabled fields are dropped, the product limits the count.
 */
@ExtendWith(ManagedStart.class)
class UserAddressServiceTest {

    @Test
    void savesDefaultAddressWithinTheProductLimit() {
        final Long user = registerAdmin();
        final Long id = asSystem(status -> bean(UserAddressServiceLocal.class).save(address(user, "Home")));

        final Map<String, Object> row = bean(JdbcTemplate.class).queryForMap("select user_id, name, city, address_line_1, default_address from addresses where id = ?", id);
        // user_id is converted through Number because the driver's numeric type for that column
        // need not be Long; comparing one list reports all four columns in a single failure.
        assertEquals(List.of(user, "Home", "City", true), List.of(((Number) row.get("user_id")).longValue(), row.get("name"), row.get("city"), row.get("default_address")));
        // Fields the configuration doesn't enable are not kept
        assertEquals(null, row.get("address_line_1"));
        // An administrator's product allows a single address
        assertThrows(MaxItemsException.class, () -> asSystem(status -> bean(UserAddressServiceLocal.class).save(address(user, "Work"))));
    }

    @Test
    void storesAddressVisibleWhenPrivacyIsDisabled() {
        // A global administrator has no privacy control, so the address is always public
        final Long user = registerAdmin();
        final UserAddressDTO dto = address(user, "Home");
        dto.setHidden(true);
        final Long id = asSystem(status -> bean(UserAddressServiceLocal.class).save(dto));
        // The DTO asked for hidden = true, yet the stored flag must be false.
        assertEquals(false, bean(JdbcTemplate.class).queryForObject("select hidden from addresses where id = ?", Boolean.class, id));
    }

    @Test
    void geocodingBatchOnlyOfTheGivenConfigurations() {
        final Long user = registerAdmin();
        final Long id = asSystem(status -> bean(UserAddressServiceLocal.class).save(address(user, "Home")));
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // The save dropped address_line_1 (see the first test), so the street is written straight
        // into the row to give the task something to locate.
        jdbc.update("update addresses set address_line_1 = 'Street 1' where id = ?", id);
        // Joins the user to its group to get the configuration that the group uses.
        final Long configuration = jdbc.queryForObject("select g.configuration_id from users u join groups g on g.id = u.user_group_id where u.id = ?", Long.class, user);
        final AddressLocatingPollingTask task = bean(AddressLocatingPollingTask.class);
        // nextBatch filters by configuration ids, so the user's own configuration must select the
        // address.
        assertTrue(task.nextBatch(List.of(configuration)).contains(id));
        // -1 is an id the test expects no configuration to have, so the same address must be
        // missing from that batch.
        assertFalse(task.nextBatch(List.of(-1L)).contains(id));
    }

    private UserAddressDTO address(final Long user, final String name) {
        final UserAddressDTO dto = new UserAddressDTO();
        dto.setUser(new UserVO(user));
        dto.setName(name);
        dto.setAddressLine1("Street 1");
        dto.setCity("City");
        return dto;
    }
}
