/*
 * Checks the ad category service inside a given network: categories saved there carry that
 * network's id, are listed with children after their parent, and can be referenced by an ad search
 * and an ad interest. Each test makes its own network through network() and then runs its work
 * through inNetwork, which loads the network as system and opens a read-write transaction under
 * that network's system session. Stored columns are read back with JdbcTemplate after the call
 * that wrote them has returned.
 */
package org.alnovel.impl.marketplace;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.alnovel.entities.system.Network;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.model.marketplace.advertisements.BasicAdQuery;
import org.alnovel.model.marketplace.categories.AdCategoryDTO;
import org.alnovel.model.marketplace.categories.AdCategoryDetailedVO;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.marketplace.interests.AdInterestDTO;
import org.alnovel.model.system.networks.NetworkDTO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionCallback;

/**
 * Ad categories: a category tree saved in a network and listed in order, ads searched in a category, and an ad interest
 * in a category.
 */
@ExtendWith(ManagedStart.class)
class AdCategoryServiceTest {

    @Test
    void categoriesSavedInTheNetworkAndListed() {
        final Long networkId = network();
        // The ids are returned in save order, root first and then its two children, which is the
        // order the listing below is compared against.
        final List<Long> ids = inNetwork(networkId, status -> {
            final AdCategoryServiceLocal service = bean(AdCategoryServiceLocal.class);
            final Long root = service.save(category("Services", null));
            return List.of(root, service.save(category("Repairs", root)), service.save(category("Lessons", root)));
        });
        // queryForList has no order by here, so the three equal values only prove that each row
        // took the network id.
        assertEquals(List.of(networkId, networkId, networkId),
                bean(JdbcTemplate.class).queryForList("select network_id from ad_categories where id in (?, ?, ?)", Long.class, ids.get(0), ids.get(1), ids.get(2)));

        inNetwork(networkId, status -> {
            // Children follow their parent, in the order they were saved
            final List<AdCategoryDetailedVO> listed = bean(AdCategoryServiceLocal.class).listVisible(null);
            assertEquals(ids, listed.stream().map(c -> c.getId()).toList());
            // Element 2 is Lessons, the second child, so its parent must be the root id.
            assertEquals(ids.get(0), listed.get(2).getParent().getId());

            // No ad is in a new category
            final BasicAdQuery query = new BasicAdQuery();
            // Repairs was just created in a fresh network, so a search in it must count zero ads.
            query.setCategory(new AdCategoryVO(ids.get(1)));
            assertEquals(0, bean(AdServiceLocal.class).search(query).getTotalCount());
            return null;
        });
    }

    @Test
    void adInterestKeepsItsCategory() {
        final Long networkId = network();
        // The owner is registered outside the network transaction and is only referenced by id in
        // the interest.
        final Long owner = registerAdmin();
        inNetwork(networkId, status -> {
            final Long category = bean(AdCategoryServiceLocal.class).save(category("Books", null));
            final AdInterestDTO dto = new AdInterestDTO();
            dto.setName("Old books");
            dto.setOwner(new UserVO(owner));
            dto.setCategory(new AdCategoryVO(category));
            final AdInterestServiceLocal service = bean(AdInterestServiceLocal.class);
            // save returns the new interest id, which load reads back to check that the category
            // came through the round trip.
            assertEquals(category, service.load(service.save(dto)).getCategory().getId());
            return null;
        });
    }

    @Test
    void removingARootCategoryRenumbersOnlyTheRoots() {
        final Long networkId = network();
        // The list holds the root Vehicles, its children Cars and Bikes, and then the second root
        // Boats at index 3.
        final List<Long> ids = inNetwork(networkId, status -> {
            final AdCategoryServiceLocal service = bean(AdCategoryServiceLocal.class);
            final Long root = service.save(category("Vehicles", null));
            final Long other = service.save(category("Boats", null));
            return List.of(root, service.save(category("Cars", root)), service.save(category("Bikes", root)), other);
        });
        inNetwork(networkId, status -> {
            // Boats is a root without children, so removing it can only change how the roots are
            // numbered.
            bean(AdCategoryServiceLocal.class).remove(ids.get(3));
            return null;
        });
        // The children keep their order among themselves
        assertEquals(List.of(0, 0, 1),
                bean(JdbcTemplate.class).queryForList("select order_index from ad_categories where id in (?, ?, ?) order by id", Integer.class, ids.get(0), ids.get(1), ids.get(2)));
    }

    private AdCategoryDTO category(final String name, final Long parentId) {
        final AdCategoryDTO dto = new AdCategoryDTO();
        dto.setName(name);
        dto.setActive(true);
        // A null parent id makes a root category.
        dto.setParent(parentId == null ? null : new AdCategoryVO(parentId));
        return dto;
    }

    private Long network() {
        // nanoTime keeps the internal name distinct across tests and runs that share the database.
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
     * Runs the callback as the system of the network
     */
    private <T> T inNetwork(final Long networkId, final TransactionCallback<T> callback) {
        // The network is loaded in its own system call, before the transaction starts, and passed
        // to SessionDataFactory.system.
        final Network network = asSystem(status -> bean(NetworkServiceLocal.class).find(networkId));
        return bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.system(network), TransactionLevel.READ_WRITE, callback);
    }
}
