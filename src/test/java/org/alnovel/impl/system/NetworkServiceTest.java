/*
 * Creates a network with a unique name through ManagedStart.createNetwork and checks the data it
 * starts with by SQL alone. Ad categories are counted only when a stored file points at them.
 * Transfer types are matched through their from account type's currency, which ties them to the
 * network.
 */
package org.alnovel.impl.system;

import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Networks: one created with its initial data has its ad categories, each with its image, and payment types between
 * each system account and the user account, named after both account types.
 */
@ExtendWith(ManagedStart.class)
class NetworkServiceTest {

    @Test
    void networkCreatedWithItsInitialData() {
        // A name built from System.nanoTime keeps each run's network separate, so the counts below
        // see only its own data.
        final Long networkId = ManagedStart.createNetwork("n" + System.nanoTime());
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);

        // The expected count is the number of InitialAdCategories constants, and categories
        // without a stored file are not counted.
        assertEquals(InitialAdCategories.values().length, jdbc.queryForObject("select count(*) from ad_categories c where c.network_id = ?"
                + " and exists (select 1 from stored_files f where f.ad_category_id = c.id)", Integer.class, networkId));
        // The query keeps transfer types whose internal name starts with to and whose name
        // contains member. Ordering by id makes the expected list follow creation order, which
        // alternates each system account type's payment to member with the reverse.
        assertEquals(List.of("Account type debit to Account type member", "Account type member to Account type debit",
                "Account type organization to Account type member", "Account type member to Account type organization",
                "Account type community to Account type member", "Account type member to Account type community"), jdbc.queryForList(
                "select tt.name from transfer_types tt join account_types at on tt.from_account_type_id = at.id join currencies c on at.currency_id = c.id"
                        + " where c.network_id = ? and tt.internal_name like 'to%' and tt.name like '%member%' order by tt.id", String.class, networkId));
    }
}
