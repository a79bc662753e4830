/*
 * Finds each network that has custom web services with `run_as = 'USER'`. For each one it inserts
 * a member product and an admin product, links every such service of that network to both, and
 * assigns each product to the matching groups. `run` adds 2 per network to its total.
 */
package org.alnovel.db.migrations.v4_15;

import java.sql.Types;
import java.util.Arrays;

import org.apache.commons.lang3.mutable.MutableInt;
import org.alnovel.db.BaseMigration;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.PreparedStatementCreatorFactory;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * For each network with custom web services run as user, creates a member and an admin product granting access to
 * those web services
 */
public class GrantCustomWebServicesMigration extends BaseMigration {

    @Override
    public int run() throws Exception {
        // A mutable holder because the lambda cannot assign a local variable.
        MutableInt count = new MutableInt();
        jdbcTemplate.query(" select distinct(network_id) from custom_web_services where run_as = 'USER'", (RowCallbackHandler) rs -> {
            long networkId = rs.getLong(1);
            count.add(process(networkId));
        });
        return count.intValue();
    }

    /**
     * Always returns 2, whatever number of service or group links were inserted.
     */
    protected int process(long networkId) {
        createProduct(true, networkId);
        createProduct(false, networkId);
        return 2;
    }

    /**
     * Create the product and all related entities
     */
    private long createProduct(boolean member, long networkId) {
        // The same word goes into the product name and, upper-cased, into `subclass` (`MEMBER` or
        // `ADMIN`).
        String type = member ? "member" : "admin";
        PreparedStatementCreatorFactory factory = new PreparedStatementCreatorFactory(
                " insert into products (version, subclass, network_id, name) values" +
                        " (0, ?, ?, 'Migration for custom web services (" + type + ")')",
                new int[]{Types.VARCHAR, Types.BIGINT});
        // The generated `id` key is requested so the new product id can be read back from
        // `keyHolder`.
        factory.setReturnGeneratedKeys(true);
        factory.setGeneratedKeysColumnNames("id");
        PreparedStatementCreator statementCreator = factory.newPreparedStatementCreator(Arrays.asList(type.toUpperCase(), networkId));
        KeyHolder keyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(statementCreator, keyHolder);
        long productId = keyHolder.getKey().longValue();
        jdbcTemplate.update(" insert into products_custom_web_services (product_id, custom_web_service_id)" +
                " select ?, ws.id from custom_web_services ws where ws.network_id = ? and ws.run_as = 'USER'", productId, networkId);
        // A member product goes to member and broker groups, an admin product to admin groups. If
        // the network has no such groups, nothing is inserted.
        jdbcTemplate.update(" insert into groups_products (product_id, group_id)" +
                " select ?, g.id from groups g where g.network_id = ? and g.subclass " +
                (member ? "in ('MEMBER_GROUP', 'BROKER_GROUP')" : "= 'ADMIN_GROUP'"), productId, networkId);
        return productId;
    }
}
