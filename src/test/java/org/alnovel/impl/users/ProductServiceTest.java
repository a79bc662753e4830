/*
 * Edits products through the product service. Each test gets a product, loads its editable DTO
 * with getData, changes fields and saves it again. It then reads the products and permissions
 * tables with JdbcTemplate to confirm the change. Admin products come from saving an admin group
 * and reading its admin_product_id. Member and broker products are created from scratch and then
 * reloaded, so the second save works on the DTO that the service itself returned.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.AdminProductNotification;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.users.groups.AdminGroupDTO;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.model.users.products.BrokerProductDTO;
import org.alnovel.model.users.products.MemberProductDTO;
import org.alnovel.model.users.products.MyOperatorsOperation;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Products edited: an admin product of a new group, a member product without members, with its notifications,
 * contacts and profile fields, and a broker product with its operators.
 */
@ExtendWith(ManagedStart.class)
class ProductServiceTest {

    /**
     * Shared by all tests of the instance to read the database directly.
     */
    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void editsAdminProduct() {
        final Long group = asSystem(status -> {
            final AdminGroupDTO dto = new AdminGroupDTO();
            dto.setName("Admins " + System.nanoTime());
            dto.setEnabled(true);
            dto.setInitialUserStatus(UserStatus.ACTIVE);
            return bean(GroupServiceLocal.class).save(dto);
        });
        // The admin product is the one created with the group, found through the group row.
        final Long product = jdbc.queryForObject("select admin_product_id from groups where id = ?", Long.class, group);
        asSystem(status -> {
            final ProductServiceLocal service = bean(ProductServiceLocal.class);
            // getData returns a general DTO; the cast holds because the id belongs to an admin
            // product.
            final AdminProductDTO dto = (AdminProductDTO) service.getData(product).getDto();
            dto.setIncludeBalancesInExportUsersCSV(true);
            // The profile fields are enabled too, so the save carries both changes, though only
            // the CSV flag is checked below.
            dto.getMyProfileFields().forEach(field -> field.setEnabled(true));
            return service.save(dto);
        });
        assertEquals(true, jdbc.queryForObject("select include_balances_in_export_users_csv from products where id = ?", Boolean.class, product));
    }

    @Test
    void adminProductLosesNetworkCreatedNotification() {
        final Long group = asSystem(status -> {
            final AdminGroupDTO dto = new AdminGroupDTO();
            dto.setName("Admins " + System.nanoTime());
            dto.setEnabled(true);
            dto.setInitialUserStatus(UserStatus.ACTIVE);
            return bean(GroupServiceLocal.class).save(dto);
        });
        final Long product = jdbc.queryForObject("select admin_product_id from groups where id = ?", Long.class, group);
        asSystem(status -> {
            // A NETWORK_CREATED notification is attached directly to the entity, outside the
            // service. It is added to the product's collection as well as persisted, so both sides
            // hold it.
            final AdminProduct entity = bean(EntityManagerHandler.class).find(AdminProduct.class, product);
            final AdminProductNotification notification = new AdminProductNotification();
            notification.setType(AdminNotificationType.NETWORK_CREATED);
            notification.setProduct(entity);
            entity.getDefaultNotifications().add(notification);
            bean(EntityManagerHandler.class).persist(notification);
            return null;
        });
        asSystem(status -> {
            final ProductServiceLocal service = bean(ProductServiceLocal.class);
            final AdminProductDTO dto = (AdminProductDTO) service.getData(product).getDto();
            // Saving with an empty set has to remove the notification added above, which the zero
            // count checks.
            dto.setDefaultNotifications(Set.of());
            return service.save(dto);
        });
        assertEquals(0, jdbc.queryForObject("select count(*) from products_notifications where product_id = ?", Integer.class, product));
    }

    @Test
    void editsMemberProduct() {
        final Long product = asSystem(status -> {
            final ProductServiceLocal service = bean(ProductServiceLocal.class);
            final MemberProductDTO dto = new MemberProductDTO();
            final String name = "p" + System.nanoTime();
            dto.setName("Product " + name);
            dto.setInternalName(name);
            dto.setMaxAdDescriptionSize(2000);
            // The product is saved once, then reloaded so that the notification and profile field
            // lists come filled in by the service before they are edited.
            final MemberProductDTO saved = (MemberProductDTO) service.getData(service.save(dto)).getDto();
            // Every notification allows mail, and the contacts switch is turned on, before the
            // second save.
            saved.getNotifications().forEach(notification -> notification.setAllowMail(true));
            saved.getMyProfileFields().forEach(field -> field.setEnabled(true));
            saved.setMyContactsEnable(true);
            return service.save(saved);
        });
        // Ordering by the first column makes the expected list alphabetical, so MY_CONTACTS_ENABLE
        // comes before MY_NOTIFICATIONS_ENABLE.
        assertEquals(List.of("MY_CONTACTS_ENABLE", "MY_NOTIFICATIONS_ENABLE"),
                jdbc.queryForList("select permission from products_permissions where product_id = ? order by 1", String.class, product));
        // The product is loaded again in a separate call, so allMatch sees what was stored rather
        // than the edited DTO.
        final boolean fieldsEnabled = asSystem(status -> ((MemberProductDTO) bean(ProductServiceLocal.class).getData(product).getDto()).getMyProfileFields()
                .stream().allMatch(field -> field.isEnabled()));
        assertTrue(fieldsEnabled);
    }

    @Test
    void editsBrokerProduct() {
        final Long product = asSystem(status -> {
            final ProductServiceLocal service = bean(ProductServiceLocal.class);
            final BrokerProductDTO dto = new BrokerProductDTO();
            final String name = "b" + System.nanoTime();
            dto.setName("Product " + name);
            dto.setInternalName(name);
            final BrokerProductDTO saved = (BrokerProductDTO) service.getData(service.save(dto)).getDto();
            // A set holding only ENABLE leads to the single MY_OPERATORS_ENABLE permission checked
            // below.
            saved.setMyOperators(Set.of(MyOperatorsOperation.ENABLE));
            return service.save(saved);
        });
        assertEquals(List.of("MY_OPERATORS_ENABLE"), jdbc.queryForList("select permission from products_permissions where product_id = ?", String.class, product));
    }
}
