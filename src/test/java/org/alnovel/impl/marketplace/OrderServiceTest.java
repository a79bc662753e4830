package org.alnovel.impl.marketplace;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.alnovel.model.ValidationException;
import org.alnovel.model.marketplace.webshoporders.OrderQuery;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Web shop orders: a search must name the buyer or the seller (no user can buy or sell without a licence).
 */
@ExtendWith(ManagedStart.class)
class OrderServiceTest {

    @Test
    void searchNamesTheBuyerOrTheSeller() {
        asSystem(status -> {
            final OrderServiceLocal service = bean(OrderServiceLocal.class);
            final OrderQuery purchases = new OrderQuery();
            assertThrows(ValidationException.class, () -> service.search(purchases));
            final OrderQuery sales = new OrderQuery();
            sales.setSales(true);
            assertThrows(ValidationException.class, () -> service.search(sales));
            return null;
        });
    }
}
