/*
 * Moves each non-empty ip_whitelist value of channel_configurations into its own
 * internet_address_lists row and links the configuration to that row through whitelist_id. Rows
 * are streamed through a RowCallbackHandler. For each row, an insert returns the new list id
 * through a GeneratedKeyHolder, and an update then stores that id on the configuration. The result
 * is the number of configurations rewritten.
 */
package org.alnovel.db.migrations.v4_1;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;

import org.apache.commons.lang3.mutable.MutableInt;
import org.alnovel.db.BaseMigration;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.PreparedStatementCreatorFactory;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.support.GeneratedKeyHolder;

/**
 * Migrates the ip_whitelist field to the new whitelist_id relationship on channel_configurations table.
 */
public class ChannelConfigurationWhitelistMigration extends BaseMigration {

    @Override
    public int run() {
        // A MutableInt is used because the anonymous handler can only capture final locals, so a
        // plain int could not be incremented inside it.
        final MutableInt count = new MutableInt();
        // Both null and zero-length values are filtered out, so no empty address list is ever
        // created.
        jdbcTemplate.query("select id, ip_whitelist from channel_configurations " +
                "where ip_whitelist is not null and length(ip_whitelist) > 0", new RowCallbackHandler() {
            @Override
            public void processRow(ResultSet rs) throws SQLException {
                long channelConfigurationId = rs.getLong("id");
                String addresses = rs.getString("ip_whitelist");
                // Insert the whitelist
                GeneratedKeyHolder holder = new GeneratedKeyHolder();
                PreparedStatementCreatorFactory insert = new PreparedStatementCreatorFactory(
                        "insert into internet_address_lists (addresses) values (?)",
                        Types.VARCHAR);
                // Naming "id" as the only generated key column leaves the holder with a single
                // key, which is what getKey needs.
                insert.setGeneratedKeysColumnNames("id");
                PreparedStatementCreator creator = insert.newPreparedStatementCreator(Arrays.asList(addresses));
                jdbcTemplate.update(creator, holder);
                // The id exists only after the insert has run, so the update below must follow it.
                long whitelistId = holder.getKey().longValue();
                // Update the channel configuration
                String update = "update channel_configurations set whitelist_id = ? where id = ?";
                PreparedStatementCreatorFactory updateCreator =
                        new PreparedStatementCreatorFactory(update, Types.BIGINT, Types.BIGINT);
                jdbcTemplate.update(updateCreator.newPreparedStatementCreator(Arrays.asList(whitelistId,
                        channelConfigurationId)));
                count.increment();
            }
        });
        return count.intValue();
    }

}
