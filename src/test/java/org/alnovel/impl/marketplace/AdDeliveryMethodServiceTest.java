/*
 * Checks that saving a web shop delivery method reports validation errors that depend on its
 * charge type and delivery type. Both DTOs are built without an owner, so owner appears in each
 * error set, and the other keys show which fields each combination demands.
 */
package org.alnovel.impl.marketplace;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Set;

import org.alnovel.model.ValidationException;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodChargeType;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodDTO;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodType;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Web shop delivery methods: what a method needs follows its charge and delivery type (no member can own one without a licence).
 */
@ExtendWith(ManagedStart.class)
class AdDeliveryMethodServiceTest {

    @Test
    void requirementsFollowChargeAndDeliveryType() {
        asSystem(status -> {
            final AdDeliveryMethodServiceLocal service = bean(AdDeliveryMethodServiceLocal.class);
            // Fixed pickup, with a minimum of 5 days above a maximum of 2.
            final AdDeliveryMethodDTO pickup = method(AdDeliveryMethodChargeType.FIXED, AdDeliveryMethodType.PICKUP, 5, 2);
            final ValidationException fixedPickup = assertThrows(ValidationException.class, () -> service.save(pickup));
            // Here the errors are owner, price, address and maxDeliveryTime; maxDeliveryTime does
            // not appear in the case below, where the minimum is under the maximum.
            assertEquals(Set.of("owner", "price", "address", "maxDeliveryTime"), fixedPickup.getValidation().getPropertyErrors().keySet());

            final AdDeliveryMethodDTO deliver = method(AdDeliveryMethodChargeType.NEGOTIATED, AdDeliveryMethodType.DELIVER, 2, 5);
            // Negotiated delivery over 2 to 5 days asks for neither price nor address, which
            // leaves only the missing owner.
            final ValidationException negotiatedDelivery = assertThrows(ValidationException.class, () -> service.save(deliver));
            assertEquals(Set.of("owner"), negotiatedDelivery.getValidation().getPropertyErrors().keySet());
            return null;
        });
    }

    private AdDeliveryMethodDTO method(final AdDeliveryMethodChargeType charge, final AdDeliveryMethodType type, final int minDays, final int maxDays) {
        final AdDeliveryMethodDTO dto = new AdDeliveryMethodDTO();
        // nanoTime keeps the name distinct across runs.
        dto.setName("Delivery " + System.nanoTime());
        dto.setChargeType(charge);
        dto.setDeliveryType(type);
        dto.setDetails("Within the city");
        dto.setMinDeliveryTime(new TimeIntervalDTO(minDays, TimeField.DAYS));
        dto.setMaxDeliveryTime(new TimeIntervalDTO(maxDays, TimeField.DAYS));
        return dto;
    }
}
