/*
 * Checks web shop orders: a user's purchases and sales searched, the rule that a search names a
 * buyer or seller, an order read with its log history, and which users may read an order. Orders,
 * order logs and member users are written straight into tables with SQL that returns ids, while
 * groups, products and networks go through the local services. readAs builds a direct session for
 * one user and calls OrderServiceSecurity, so reads made that way pass through the security layer,
 * while the other tests call OrderServiceLocal as system.
 */
package org.alnovel.impl.marketplace;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.createNetwork;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;

import org.alnovel.entities.system.Network;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.users.ProductsGroupServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.marketplace.webshoporders.OrderData;
import org.alnovel.model.marketplace.webshoporders.OrderLogVO;
import org.alnovel.model.marketplace.webshoporders.OrderQuery;
import org.alnovel.model.marketplace.webshoporders.OrderStatus;
import org.alnovel.model.marketplace.webshoporders.OrderVO;
import org.alnovel.model.users.groups.AdminGroupDTO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.groups.MemberGroupDTO;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.model.users.products.MemberProductDTO;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.products.ViewManageOperation;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.security.marketplace.OrderServiceSecurity;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Web shop orders: the purchases and sales of a user searched, and a search must name the buyer or the seller (no member can buy or sell without a licence).
 * An order between administrators, stored as data, read with its history.
 * An order between members, stored as data, read by its buyer, its seller and their network administrator, and refused to another member.
 */
@ExtendWith(ManagedStart.class)
class OrderServiceTest {

    @Test
    void purchasesAndSalesOfAUserSearched() {
        asSystem(status -> {
            final AdminGroupDTO group = new AdminGroupDTO();
            group.setName("Admins " + System.nanoTime());
            group.setEnabled(true);
            group.setInitialUserStatus(UserStatus.ACTIVE);
            // A base-36 nanoTime gives a short username that differs between runs; the email
            // reuses it.
            final String username = "o" + Long.toString(System.nanoTime(), 36);
            final UserRegistrationDTO registration = new UserRegistrationDTO();
            registration.setGroup(new GroupVO(bean(GroupServiceLocal.class).save(group)));
            registration.setName("User " + username);
            registration.setUsername(username);
            registration.setEmail(username + "@mail.com");
            registration.setSkipActivationEmail(true);
            final PasswordRegistrationDTO password = new PasswordRegistrationDTO();
            // The password type is located by its internal name instead of an id.
            password.setType(new PasswordTypeVO(PasswordTypeVO.INTERNAL_NAME, "loginPassword"));
            password.setAssign(true);
            password.setValue("abc12345");
            password.setConfirmationValue("abc12345");
            registration.setPasswords(List.of(password));
            // register returns a result whose user id is wrapped in a UserVO for both queries.
            final UserVO user = new UserVO(bean(UserServiceLocal.class).register(registration).getUser().getId());

            final OrderServiceLocal service = bean(OrderServiceLocal.class);
            final OrderQuery purchases = new OrderQuery();
            // A purchase query names the buyer; a freshly registered user has no orders, so the
            // count is zero.
            purchases.setBuyer(user);
            assertEquals(0, service.search(purchases).getTotalCount());
            final OrderQuery sales = new OrderQuery();
            // Sales are searched by setting the sales flag together with the seller.
            sales.setSales(true);
            sales.setSeller(user);
            assertEquals(0, service.search(sales).getTotalCount());
            return null;
        });
    }

    @Test
    void orderDataListsItsHistory() {
        // createNetwork gives a new network, and the insert below finds that network's currency
        // with a subquery on network_id.
        final Long networkId = createNetwork("o" + System.nanoTime());
        final Long buyerId = registerAdmin();
        final Long sellerId = registerAdmin();
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // Placeholders in order: status name, total 25, buyer, seller, the buyer again as creator,
        // the network for the currency subquery, and the network of the order.
        final Long orderId = jdbc.queryForObject("insert into ad_orders (creation_date, last_updated_date, delivery_confirm, sale, show_done_msg, stock_updated, order_status, order_total, "
                + "buyer_id, seller_id, created_by, currency_id, network_id, version) values (now(), now(), false, false, false, false, ?, ?, ?, ?, ?, "
                + "(select id from currencies where network_id = ?), ?, 0) returning id", Long.class, OrderStatus.PENDING_SELLER.name(), 25, buyerId, sellerId, buyerId, networkId, networkId);
        // A fixed instant lets the stored timestamp be compared exactly once it is read back.
        final Instant date = Instant.parse("2026-03-01T10:15:00Z");
        // One log row tied to the order, with the buyer as author and a remark to compare below.
        jdbc.update("insert into ad_order_logs (date, order_status, remarks, pending_by_admin, user_id, order_id) values (?, ?, ?, false, ?, ?)",
                Timestamp.from(date), OrderStatus.PENDING_SELLER.name(), "Deliver by Friday", buyerId, orderId);
        asSystem(status -> {
            final List<OrderLogVO> logs = bean(OrderServiceLocal.class).getOrderData(new OrderVO(orderId)).getLogs();
            assertEquals(1, logs.size());
            // The log date is read in UTC and compared as an instant, so the check does not hang
            // on a local time zone.
            assertEquals(date, logs.get(0).getDate().toOffsetDateTime(ZoneOffset.UTC).toInstant());
            assertEquals(buyerId, logs.get(0).getBy().getId());
            assertEquals(OrderStatus.PENDING_SELLER, logs.get(0).getStatus());
            assertEquals("Deliver by Friday", logs.get(0).getRemarks());
            return null;
        });
    }

    @Test
    void orderReadByItsBuyerSellerAndTheirAdministratorOnly() {
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        final Long networkId = createNetwork("o" + System.nanoTime());
        final Network network = asSystem(status -> bean(NetworkServiceLocal.class).find(networkId));
        // Members buy (web shop view) and sell; the network administrators view their purchases and sales
        final Long[] groups = bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.system(network), TransactionLevel.READ_WRITE, status -> {
            final MemberGroupDTO members = new MemberGroupDTO();
            members.setName("Members");
            members.setEnabled(true);
            members.setInitialUserStatus(UserStatus.ACTIVE);
            final Long memberGroup = bean(GroupServiceLocal.class).save(members);
            final MemberProductDTO product = new MemberProductDTO();
            product.setName("Shop");
            product.setInternalName("shop");
            product.setMaxAdDescriptionSize(2000);
            product.setUserWebShopView(true);
            product.setMyWebShopEnable(true);
            // The saved product is assigned to the member group, giving its members web shop view
            // and their own web shop.
            bean(ProductsGroupServiceLocal.class).assign(new ProductVO(bean(ProductServiceLocal.class).save(product)), new BasicGroupVO(memberGroup));
            final AdminGroupDTO admins = new AdminGroupDTO();
            admins.setName("Admins");
            admins.setEnabled(true);
            admins.setInitialUserStatus(UserStatus.ACTIVE);
            final Long adminGroup = bean(GroupServiceLocal.class).save(admins);
            // The admin group's product id is read from its groups row, and the product is loaded,
            // opened to all user groups with view access to purchases and sales, and saved again.
            final AdminProductDTO adminProduct = (AdminProductDTO) bean(ProductServiceLocal.class)
                    .getData(jdbc.queryForObject("select admin_product_id from groups where id = ?", Long.class, adminGroup)).getDto();
            adminProduct.setUserGroupAccessibility(UserGroupAccessibility.ALL);
            adminProduct.setUserWebShopPurchases(ViewManageOperation.VIEW);
            adminProduct.setUserWebShopSales(ViewManageOperation.VIEW);
            bean(ProductServiceLocal.class).save(adminProduct);
            return new Long[] { memberGroup, adminGroup };
        });
        // Members can't be registered without a licence: the users are data
        final List<Long> users = List.of(groups[0], groups[0], groups[0], groups[1]).stream().map(group -> jdbc.queryForObject("insert into users (subclass, creation_date, status, username, "
                + "name, network_id, user_group_id, version) values ('USER', now(), 'ACTIVE', ?, 'User', ?, ?, 0) returning id", Long.class, "u" + System.nanoTime(), networkId, group)).toList();
        // Same insert as in the history test, with user 0 as buyer and creator and user 1 as
        // seller.
        final Long orderId = jdbc.queryForObject("insert into ad_orders (creation_date, last_updated_date, delivery_confirm, sale, show_done_msg, stock_updated, order_status, order_total, "
                + "buyer_id, seller_id, created_by, currency_id, network_id, version) values (now(), now(), false, false, false, false, ?, 25, ?, ?, ?, "
                + "(select id from currencies where network_id = ?), ?, 0) returning id", Long.class, OrderStatus.PENDING_SELLER.name(), users.get(0), users.get(1), users.get(0), networkId, networkId);
        // A single log row, so each reader allowed below must see exactly one entry.
        jdbc.update("insert into ad_order_logs (date, order_status, pending_by_admin, user_id, order_id) values (now(), ?, false, ?, ?)", OrderStatus.PENDING_SELLER.name(), users.get(0), orderId);

        // The buyer, the seller and the administrator read the order with its history; another member is refused
        for (final Long reader : List.of(users.get(0), users.get(1), users.get(3))) {
            assertEquals(1, readAs(reader, orderId).getLogs().size());
        }
        // The member who is neither buyer nor seller is refused with EntityNotFoundException.
        assertThrows(EntityNotFoundException.class, () -> readAs(users.get(2), orderId));
    }

    private OrderData readAs(final Long userId, final Long orderId) {
        // The user is looked up inside asSystem, and runAs then switches to that user's direct
        // session for the secured call.
        return asSystem(status -> bean(InvokerHandler.class).runAs(SessionDataFactory.direct(bean(UserServiceLocal.class).find(userId)).build(),
                () -> bean(OrderServiceSecurity.class).getOrderData(new OrderVO(orderId))));
    }

    @Test
    void searchNamesTheBuyerOrTheSeller() {
        asSystem(status -> {
            final OrderServiceLocal service = bean(OrderServiceLocal.class);
            final OrderQuery purchases = new OrderQuery();
            // An empty query names no buyer and is rejected with ValidationException; a sales
            // query without a seller is rejected the same way.
            assertThrows(ValidationException.class, () -> service.search(purchases));
            final OrderQuery sales = new OrderQuery();
            sales.setSales(true);
            assertThrows(ValidationException.class, () -> service.search(sales));
            return null;
        });
    }
}
