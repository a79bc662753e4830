/*
 * Recreates the users update trigger so `fn_index_user` runs before an update only when `name`
 * changes. Then, unless OpenSearch is in use, it rewrites the stored tsvector columns of users,
 * ads, the four custom field value tables and addresses. It returns the sum of rows updated by
 * those statements. The trigger is replaced in both cases.
 */
package org.alnovel.db.migrations.v4_14;

import org.alnovel.db.BaseMigration;

/**
 * Fixes the index update trigger, and the tsvector indexes
 */
public class ReindexTsvectorsMigration extends BaseMigration {

    /**
     * The reindex uses the `unaccent` text search configuration. User names get weight B, ad names
     * A and ad descriptions B. Custom field values index the first non-null of string, text and
     * tag-stripped rich text. Addresses have no `where` clause, so every row is rewritten, and
     * `concat` skips null parts.
     */
    @Override
    public int run() throws Exception {
        // First fix the trigger
        jdbcTemplate.execute("drop trigger if exists tg_index_user_update on users;");
        // Dropping first lets the create succeed whether or not the trigger existed. `is distinct
        // from` fires when a name changes to or from null, but not when it stays null.
        jdbcTemplate.execute("create trigger tg_index_user_update\n" +
                "before update on users\n" +
                "for each row when (\n" +
                "old.name is distinct from new.name\n" +
                ")\n" +
                "execute procedure fn_index_user();");

        // Returns 0 even though the trigger has already been replaced.
        if (alnovelProperties.isUsingOpenSearch()) {
            // Indexes are not used - there is no need to do anything
            return 0;
        }

        // Reindex
        return
                jdbcTemplate.update("update users set name_tsvector = " +
                        "setweight(to_tsvector('unaccent', name), 'B') " +
                        "where name is not null;") +

                        jdbcTemplate.update("update ads set " +
                                "name_tsvector = setweight(to_tsvector('unaccent'::regconfig, name), 'A'), " +
                                "description_tsvector = setweight(to_tsvector('unaccent'::regconfig, description), 'B') " +
                                "where name is not null or description is not null;") +

                        jdbcTemplate.update("update user_custom_field_values set value_tsvector = " +
                                "to_tsvector('unaccent', coalesce(string_value, text_value, strip_html_tags(rich_text_value), ''))" +
                                " where string_value is not null or text_value is not null or rich_text_value is not null;") +

                        jdbcTemplate.update("update contact_custom_field_values set value_tsvector = " +
                                "to_tsvector('unaccent', coalesce(string_value, text_value, strip_html_tags(rich_text_value), ''))" +
                                " where string_value is not null or text_value is not null or rich_text_value is not null;") +

                        jdbcTemplate.update("update record_custom_field_values set value_tsvector = " +
                                "to_tsvector('unaccent', coalesce(string_value, text_value, strip_html_tags(rich_text_value), ''))" +
                                " where string_value is not null or text_value is not null or rich_text_value is not null;") +

                        jdbcTemplate.update("update ad_custom_field_values set value_tsvector=" +
                                "to_tsvector('unaccent', coalesce(string_value, text_value, strip_html_tags(rich_text_value), ''))" +
                                " where string_value is not null or text_value is not null or rich_text_value is not null;") +

                        jdbcTemplate.update("update addresses set full_tsvector = to_tsvector('unaccent'::regconfig, concat(address_line_1, ' ', address_line_2, ' ', street, ' ', building_number, ' ', complement, ' ', city, ' ', neighborhood, ' ', po_box, ' ', region, ' ', zip))," +
                                "address_tsvector = to_tsvector('unaccent'::regconfig, concat(address_line_1, ' ', address_line_2, ' ', street, ' ', building_number, ' ', complement))," +
                                "neighborhood_tsvector = to_tsvector('unaccent'::regconfig, neighborhood)," +
                                "city_tsvector = to_tsvector('unaccent'::regconfig, city)," +
                                "region_tsvector = to_tsvector('unaccent'::regconfig, region);");
    }
}
