/*
 * Regenerates the number of every order that is not a shopping cart when the seller's web shop
 * settings use a pad of zero, or when another non-cart order has the same number. The SQL returns
 * those orders together with the seller's prefix, pad and suffix. The handler builds each new
 * number with NumberGeneration from the order id and creation date and writes it back. The result
 * is the number of orders renumbered.
 */
package org.alnovel.db.migrations.v4_10;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.commons.lang3.mutable.MutableInt;
import org.alnovel.db.BaseMigration;
import org.alnovel.entities.utils.NumberGeneration;
import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * Fix order numbers by regenerating the ones where pad equals to zero or the number is duplicated
 */
public class FixWrongOrderNumbersMigration extends BaseMigration {
    @Override
    public int run() throws Exception {
        final MutableInt count = new MutableInt();
        RowCallbackHandler handler = new RowCallbackHandler() {
            @Override
            public void processRow(ResultSet rs) throws SQLException {
                long id = rs.getLong("id");
                Timestamp creationDate = rs.getTimestamp("creation_date");
                String prefix = rs.getString("prefix");
                int pad = rs.getInt("pad");
                String suffix = rs.getString("suffix");
                String newNumber = new NumberGeneration(prefix, pad, suffix).generate(id, creationDate);
                jdbcTemplate.update("update ad_orders set number = ? where id = ?", newNumber, id);
                count.increment();
            }
        };

        // The subquery groups the numbers of non-cart orders and keeps those that appear more than
        // once. Every holder of such a number is regenerated, including the first one, so two
        // orders that share a number are both renumbered.
        String sql = "select o.id, o.creation_date, s.order_number_generation_prefix as prefix,\n" +
                "s.order_number_generation_pad as pad, s.order_number_generation_suffix as suffix\n" +
                "from ad_orders o inner join users u on o.seller_id = u.id\n" +
                "inner join ad_web_shop_settings s on s.owner_id = u.id\n" +
                "where o.order_status <> 'SHOPPING_CART'\n" +
                "and (s.order_number_generation_pad = 0 or o.number in (\n" +
                "  select number\n" +
                "  from ad_orders\n" +
                "  where order_status <> 'SHOPPING_CART'\n" +
                "  group by number\n" +
                "  having count(*) > 1))";
        jdbcTemplate.query(sql, handler);
        return count.getValue();
    }
}
