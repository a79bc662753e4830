/*
 * Marks as oidc_only the oidc_authorizations rows whose scope Scope.isOidc accepts. Rows are read
 * as a stream inside try-with-resources, so it is closed before any update runs. Matching IDs are
 * collected first and then updated in batches of two IDs per statement. Returns the number of
 * matching rows.
 */
package org.alnovel.db.migrations.v4_16;

import com.google.common.collect.Lists;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.groovy.util.Maps;
import org.alnovel.db.BaseMigration;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.jdbc.core.ColumnMapRowMapper;

/**
 * Sets oidc_authorizations.oidc_only to true for the authorizations whose scope is an OIDC scope.
 */
public class OidcOnlyMigration extends BaseMigration {

    @Override
    public int run() throws Exception {
        List<Long> affectedIds = new LinkedList<>();
        try (Stream<Map<String, Object>> rows = jdbcTemplate.queryForStream("select id, scope from oidc_authorizations", new ColumnMapRowMapper())) {
            rows.forEach(data -> {
                long id = CoercionHelper.coerce(long.class, data.get("id"));
                String scope = CoercionHelper.coerce(String.class, data.get("scope"));
                if (Scope.isOidc(scope)) {
                    affectedIds.add(id);
                }
            });
        }
        // For example, five IDs give three updates with 2, 2 and 1 IDs.
        Lists.partition(affectedIds, 2).forEach(partition -> namedParameterJdbcTemplate.update("update oidc_authorizations set oidc_only = true where id in (:ids)", Maps.of("ids", partition)));
        return affectedIds.size();
    }

}
