/*
 * Assigns products to groups through the products-group service and checks the link table and its
 * log, along with the refusals for products of the wrong kind. Groups and products are built by
 * the helpers inside asSystem. An admin group's product is found through its admin_product_id, and
 * the global administrators group through its GLOBAL type.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.alnovel.model.IllegalActionException;
import org.alnovel.model.users.groups.AdminGroupDTO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.MemberGroupDTO;
import org.alnovel.model.users.products.MemberProductDTO;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Products of groups: assigning a product to a group (logged), and which products each kind of group takes.
 */
@ExtendWith(ManagedStart.class)
class ProductsGroupServiceTest {

    /**
     * Reads the link and log tables directly.
     */
    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void assignsAndUnassignsProduct() {
        final Long group = memberGroup();
        final Long product = asSystem(status -> {
            final MemberProductDTO dto = new MemberProductDTO();
            final String name = "p" + System.nanoTime();
            dto.setName("Product " + name);
            dto.setInternalName(name);
            dto.setMaxAdDescriptionSize(2000);
            return bean(ProductServiceLocal.class).save(dto);
        });

        // After assign, the link table holds exactly one row for the pair.
        asSystem(status -> bean(ProductsGroupServiceLocal.class).assign(new ProductVO(product), new BasicGroupVO(group)));
        assertEquals(1, jdbc.queryForObject("select count(*) from groups_products where basic_group_id = ? and product_id = ?", Integer.class, group, product));

        // Unassign deletes that row, and each of the two actions writes a log entry, read back in
        // id order so ASSIGN comes first.
        asSystem(status -> bean(ProductsGroupServiceLocal.class).unassign(new ProductVO(product), new BasicGroupVO(group)));
        assertEquals(0, jdbc.queryForObject("select count(*) from groups_products where basic_group_id = ? and product_id = ?", Integer.class, group, product));
        assertEquals(List.of("ASSIGN", "UNASSIGN"), jdbc.queryForList(
                "select action from groups_products_logs where basic_group_id = ? and product_id = ? order by id", String.class, group, product));
    }

    @Test
    void groupsTakeOnlyProductsOfTheirRole() {
        final Long adminGroup = adminGroup();
        final Long adminProduct = productOf(adminGroup);
        final Long memberGroup = memberGroup();
        // The single group of type GLOBAL; queryForObject expects exactly one row.
        final Long globalAdmins = jdbc.queryForObject("select id from groups where admin_group_type = 'GLOBAL'", Long.class);

        // Member groups take member products only; the global administrators take none
        assertThrows(IllegalActionException.class, () -> asSystem(status -> bean(ProductsGroupServiceLocal.class).assign(new ProductVO(adminProduct), new BasicGroupVO(memberGroup))));
        // Assigning the admin product to the global administrators is refused as well.
        assertThrows(IllegalActionException.class, () -> asSystem(status -> bean(ProductsGroupServiceLocal.class).assign(new ProductVO(adminProduct), new BasicGroupVO(globalAdmins))));
        // An admin group keeps its own product
        assertThrows(IllegalActionException.class, () -> asSystem(status -> bean(ProductsGroupServiceLocal.class).unassign(new ProductVO(adminProduct), new BasicGroupVO(adminGroup))));
        // None of the refused calls wrote a link row, and the admin group's own product is not
        // held through this table at all.
        assertEquals(0, jdbc.queryForObject("select count(*) from groups_products where product_id = ?", Integer.class, adminProduct));
    }

    /**
     * Saving an admin group also creates its product, which productOf then finds.
     */
    private Long adminGroup() {
        return asSystem(status -> {
            final AdminGroupDTO dto = new AdminGroupDTO();
            dto.setName("Admins " + System.nanoTime());
            dto.setEnabled(true);
            dto.setInitialUserStatus(UserStatus.ACTIVE);
            return bean(GroupServiceLocal.class).save(dto);
        });
    }

    /**
     * A member group with no set and an active initial status.
     */
    private Long memberGroup() {
        return asSystem(status -> {
            final MemberGroupDTO dto = new MemberGroupDTO();
            dto.setName("Members " + System.nanoTime());
            dto.setEnabled(true);
            dto.setInitialUserStatus(UserStatus.ACTIVE);
            return bean(GroupServiceLocal.class).save(dto);
        });
    }

    /**
     * Reads the product that was created with an admin group.
     */
    private Long productOf(final Long adminGroup) {
        return jdbc.queryForObject("select admin_product_id from groups where id = ?", Long.class, adminGroup);
    }
}
