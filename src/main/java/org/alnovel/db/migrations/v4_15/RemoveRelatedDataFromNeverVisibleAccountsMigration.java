/*
 * Finds products whose member account accessibility is `NEVER` and clears their links to transfer
 * filters and payment types. For each relation it cleared, it also revokes the permissions tied to
 * that relation. It then records one custom system alert per product, listing the removed names.
 * `RELATIONS` describes each link table, and `process` walks it, collecting names for the alert
 * text. `run` returns the number of products that produced an alert.
 */
package org.alnovel.db.migrations.v4_15;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.db.BaseMigration;
import org.alnovel.model.access.Permission;
import org.alnovel.model.messaging.alerts.AlertNature;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.utils.coercion.CoercionHelper;

public class RemoveRelatedDataFromNeverVisibleAccountsMigration extends BaseMigration {

    /**
     * One link table of a product. `relationTable` has `product_id`, and `relationColumn` refers
     * to `foreignTable.id`. `name` labels the relation in the alert, and `permissions` may be
     * empty.
     */
    private static class ProductRelationTable {
        private String name;
        private Permission[] permissions;
        private String relationTable;
        private String relationColumn;
        private String foreignTable;
    }

    /**
     * The order here is the order of the alert lines. The payment filters entry carries no
     * permissions, so only its link rows are deleted.
     */
    private static final List<ProductRelationTable> RELATIONS = Arrays.asList(
            relation("Payment filters", "products_my_transfer_filters", "transfer_filter_id", "transfer_filters"),
            transferType(
                    "Perform payments",
                    "products_user_payment_types",
                    Permission.MY_PAYMENTS_PAY_TO_SELF,
                    Permission.MY_PAYMENTS_PAY_TO_SYSTEM,
                    Permission.MY_PAYMENTS_PAY_TO_USER),
            transferType(
                    "Perform external payments",
                    "products_user_external_payment_types",
                    Permission.MY_EXTERNAL_PAYMENTS_PAY_TO_USER),
            transferType(
                    "Receive payments (POS)",
                    "products_user_receive_payment_types",
                    Permission.MY_PAYMENTS_RECEIVE),
            transferType(
                    "Receive payments (Tickets)",
                    "products_user_create_ticket_payment_types",
                    Permission.MY_PAYMENT_TICKETS_CREATE),
            transferType(
                    "Make payments (tickets)",
                    "products_user_approve_ticket_payment_types",
                    Permission.MY_PAYMENT_TICKETS_APPROVE),
            transferType(
                    "Chargeback payments",
                    "products_user_chargeback_payment_types",
                    Permission.MY_PAYMENTS_CHARGEBACK),
            transferType(
                    "Request payments",
                    "products_user_request_payment_types",
                    Permission.MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM,
                    Permission.MY_PAYMENT_REQUESTS_SEND_TO_USER)
    );

    private static ProductRelationTable relation(String name, String relationTable, String relationColumn, String foreignTable, Permission... permissions) {
        ProductRelationTable result = new ProductRelationTable();
        result.name = name;
        result.permissions = permissions;
        result.relationTable = relationTable;
        result.relationColumn = relationColumn;
        result.foreignTable = foreignTable;
        return result;
    }

    /**
     * Every payment-type relation links through `payment_type_id` to `transfer_types`.
     */
    private static ProductRelationTable transferType(String name, String relationTable, Permission... permissions) {
        return relation(name, relationTable, "payment_type_id", "transfer_types", permissions);
    }

    @Override
    public int run() throws Exception {
        List<Map<String, Object>> products = jdbcTemplate.queryForList(" select id, name, network_id from products where member_account_accessibility = ?",
                AccountAccessibility.NEVER.name());
        int affected = 0;
        // Converts each map value to the type `process` needs.
        for (Map<String, Object> product : products) {
            affected += process(
                    CoercionHelper.coerce(Long.class, product.get("id")),
                    CoercionHelper.coerce(String.class, product.get("name")),
                    CoercionHelper.coerce(Long.class, product.get("network_id")));
        }
        return affected;
    }

    private int process(Long productId, String productName, Long networkId) {
        // Handle the relation tables
        Map<String, List<String>> result = new LinkedHashMap<>();
        // The table and column names come from `RELATIONS` and are formatted into the SQL. The
        // foreign table must have a `name` column, and `order by 1` sorts the listed names.
        RELATIONS.forEach(relation -> {
            String sql = String.format(" select e.name from %s r inner join %s e on r.%s = e.id where r.product_id = ? order by 1",
                    relation.relationTable, relation.foreignTable, relation.relationColumn);
            List<String> entityNames = jdbcTemplate.queryForList(sql, String.class, productId);
            // Nothing is deleted or revoked for a relation with no rows. For example, a product
            // linked to two payment types under "Perform payments" loses both links and its three
            // pay-to permissions.
            if (!entityNames.isEmpty()) {
                result.put(relation.name, entityNames);

                // Delete the rows in the relation table
                String delete = String.format("delete from %s where product_id = ?",
                        relation.relationTable);
                jdbcTemplate.update(delete, productId);

                // Check if there is any permission to remove
                if (ArrayUtils.isNotEmpty(relation.permissions)) {
                    // Delete the permissions

                    List<Object> params = new ArrayList<>();
                    params.add(productId);
                    Stream.of(relation.permissions).map(Enum::name).forEach(params::add);
                    // The parameters are the product id followed by each permission name in
                    // declaration order.
                    jdbcTemplate.update("delete from products_permissions where product_id = ? and permission in " + inPlaceholders(relation.permissions),
                            params.toArray());
                }
            }
        });
        // A product with nothing removed gets no alert and adds 0.
        if (result.isEmpty()) {
            return 0;
        }

        // Generate the alert
        StringBuilder content = new StringBuilder("On migration, the product " + productName + " was found to have " +
                "Account visibility (general) = Never, but had inconsistent related data which was removed: ");
        // Each relation becomes its own bullet line, with its names joined by commas.
        result.forEach((relationName, names) -> content.append("\n \u2022 ").append(relationName).append(": ").append(StringUtils.join(names, ", ")));
        content.append("\nIf it was the only product granting those permissions," +
                " another product should be created to grant those permissions again.");

        // The alert is stored under the product's network.
        jdbcTemplate.update("insert into alerts (date, subclass, system_type, network_id, arg0) values (now(), ?, ?, ?, ?)",
                AlertNature.SYSTEM.name(), SystemAlertType.CUSTOM.name(), networkId, content);
        return 1;
    }
}
