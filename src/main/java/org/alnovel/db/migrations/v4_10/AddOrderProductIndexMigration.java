/*
 * Sets product_index on every ad_order_products row so that it counts from 0 inside each order,
 * following ascending row id. The query sorts rows by order_id and then id. The handler keeps the
 * current order and the running index in mutable holders and resets the index whenever order_id
 * changes. The result is the number of rows updated.
 */
package org.alnovel.db.migrations.v4_10;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableLong;
import org.alnovel.db.BaseMigration;
import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * Adds missing product index to previous order
 */
public class AddOrderProductIndexMigration extends BaseMigration {
    @Override
    public int run() throws Exception {
        final MutableInt count = new MutableInt();
        final MutableLong productIndex = new MutableLong();
        final MutableLong currentOrderId = new MutableLong();

        RowCallbackHandler handler = new RowCallbackHandler() {
            @Override
            public void processRow(ResultSet rs) throws SQLException {
                long orderId = rs.getLong("order_id");
                // For example, rows (order 5, id 10), (5, 11) and (7, 12) get indexes 0, 1 and 0.
                if (currentOrderId.longValue() != orderId) {
                    currentOrderId.setValue(orderId);
                    productIndex.setValue(0);
                }
                jdbcTemplate.update("update ad_order_products set product_index = ? where id = ?",
                        productIndex.getValue(), rs.getLong("id"));
                productIndex.increment();
                count.increment();
            }
        };

        jdbcTemplate.query("select op.id, op.order_id from ad_order_products op order by op.order_id, op.id;", handler);
        return count.getValue();
    }
}
