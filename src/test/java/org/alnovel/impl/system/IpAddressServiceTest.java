/*
 * Saves an address as DENIED through the IP address service, then checks that ip_address_logs
 * holds exactly that one status for it and that isAllowed refuses it. Both service calls run as
 * the system.
 */
package org.alnovel.impl.system;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.alnovel.model.system.ipaddresses.IpAddressDTO;
import org.alnovel.model.system.ipaddresses.IpAddressStatus;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * IP addresses: an address saved with a status is logged with that status, and takes effect.
 */
@ExtendWith(ManagedStart.class)
class IpAddressServiceTest {

    @Test
    void savedAddressIsLoggedWithItsStatus() {
        // The last two parts vary with System.nanoTime, so rows left by earlier runs are unlikely
        // to share this address and break the single-row log assertion.
        final String address = "10.9." + (System.nanoTime() % 250) + "." + (System.nanoTime() / 7 % 250);
        final IpAddressServiceLocal service = bean(IpAddressServiceLocal.class);
        asSystem(status -> {
            // getDataForNew(null) supplies a default DTO that only needs its address and status
            // set before saving.
            final IpAddressDTO dto = service.getDataForNew(null).getDto();
            dto.setAddress(address);
            dto.setStatus(IpAddressStatus.DENIED);
            return service.save(dto);
        });
        assertEquals(List.of("DENIED"), bean(JdbcTemplate.class).queryForList("select status from ip_address_logs where address = ?", String.class, address));
        // isAllowed is also called through asSystem, and its result is taken out of the lambda to
        // assert on.
        final boolean allowed = asSystem(status -> service.isAllowed(address));
        assertFalse(allowed);
    }
}
