/*
 * Fills in source_value for each row of translation_messages, using the default texts shipped for
 * 4.14 as classpath resources. processTranslations feeds each row's id and msg_key to the row
 * handler. The handler takes the module from the key prefix, looks up the default text in a
 * per-module source map that is cached across rows, and updates the row, using "_UNKNOWN_" when no
 * text is found. Rows whose prefix names no Module are collected and deleted in one statement
 * after the query ends, and the returned count adds updated and deleted rows.
 */
package org.alnovel.db.migrations.v4_15;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.db.BaseMigration;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;
import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * Migration to update the custom messages having the default value.
 * If the default value is not found in 4.14, the '_UNKNOWN_ value
 * is set.
 */
public class SetCustomTranslationSourceValueMigration extends BaseMigration {

    /**
     * The "{0}" placeholder is filled by a plain string replace with the module name in
     * loadSources4_14, not by MessageFormat.
     */
    private static final String TRANSLATION_FILENAME_TEMPLATE_4_14 = "alnovel-4.14-i18n-{0}.properties";
    private static final String APP_TRANSLATION_FILENAME_4_14 = "alnovel-4.14-i18n-APP.json";

    /**
     * A non-static inner class, so it can use the outer jdbcTemplate and the translations4_14
     * cache; one instance collects state over all rows of a run.
     */
    private class MyRowCallbackHandler implements RowCallbackHandler {

        /**
         * IDs of rows whose key prefix matches no module, held until deleteRemovedKeys runs after
         * the select.
         */
        private Set<Long> toDelete = new HashSet<>();
        /**
         * Running sum of updated plus deleted rows, which processTranslations returns.
         */
        private int affected;

        @Override
        public void processRow(ResultSet rs) throws SQLException {
            // Column positions follow the select in processTranslations: id first, then msg_key.
            long messageId = rs.getLong(1);
            String messageKey = rs.getString(2);

            Module module = toModule(messageKey);
            if (module == null) {
                // This message key no longer exists - remove it
                toDelete.add(messageId);
                return;
            }
            Map<?, ?> sources = loadSources4_14(module);
            String source = getSource(sources, module, messageKey);
            if (source == null) {
                source = "_UNKNOWN_";
            }
            // Update this custom translation adding the source value
            final String sourceValue = source;
            // Each row is updated in its own statement while the select's rows are still being
            // read.
            affected += jdbcTemplate.update(con -> {
                PreparedStatement ps = con.prepareStatement("UPDATE translation_messages SET source_value=? WHERE id=?");
                ps.setString(1, sourceValue);
                ps.setLong(2, messageId);
                return ps;
            });
        }

        private void deleteRemovedKeys() {
            if (toDelete.isEmpty()) {
                return;
            }

            // The IDs are bound in the set's iteration order, the same set that sizes the IN list.
            affected += jdbcTemplate.update("DELETE FROM translation_messages WHERE id IN " + inPlaceholders(toDelete), toDelete.toArray());
        }

        /**
         * APP keys are nested: the text after "APP.TRANSLATIONS." is split on '-' and each part
         * but the last goes one level down the JSON map, so "APP.TRANSLATIONS.a-b-c" reads
         * sources["a"]["b"]["c"] and a missing level gives null. Other modules do a flat lookup
         * with the "MODULE." prefix stripped, so "X.foo.bar" looks up "foo.bar".
         */
        private String getSource(Map<?, ?> sources, Module module, String messageKey) {
            if (module == Module.APP) {
                String[] keyParts = StringUtils.split(StringUtils.substringAfter(messageKey, "APP.TRANSLATIONS."), '-');
                for (int i = 0; i < keyParts.length - 1; i++) {
                    sources = (Map) sources.get(keyParts[i]);
                    if (sources == null) {
                        return null;
                    }
                }
                return (String) sources.get(keyParts[keyParts.length - 1]);
            } else {
                return (String) sources.get(StringHelper.removeStart(messageKey, module.name() + '.'));
            }
        }
    }

    // Keeps the default translations from 4.14 already parsed
    private Map<Module, Map<?, ?>> translations4_14 = new HashMap<>();

    @Override
    public int run() throws Exception {
        return processTranslations();
    }

    private Map<?, ?> loadSources4_14(Module module) {
        Map<?, ?> sources = translations4_14.get(module);
        if (sources == null) {
            // The leading '/' makes the path absolute on the classpath.
            String filename = "/versions/v4_15/";
            if (module == Module.APP) {
                filename += APP_TRANSLATION_FILENAME_4_14;
            } else {
                // For example, a module named X reads "alnovel-4.14-i18n-X.properties".
                filename += TRANSLATION_FILENAME_TEMPLATE_4_14.replace("{0}", module.name());
            }
            try (InputStream in = SetCustomTranslationSourceValueMigration.class.getResourceAsStream(filename)) {
                if (module == Module.APP) {
                    // APP defaults are JSON parsed into nested maps; every other module reads a
                    // Java properties file.
                    sources = new ObjectMapper().readValue(in, Map.class);
                } else {
                    Properties props = new Properties();
                    props.load(in);
                    sources = props;
                }
                // A map is cached only after a successful parse; an IOException is rethrown
                // unchecked and stops the migration.
                translations4_14.put(module, sources);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        return sources;
    }

    /**
     * Update the custom messages of this instance to add the source values
     */
    private int processTranslations() {
        MyRowCallbackHandler handler = new MyRowCallbackHandler();
        jdbcTemplate.query("SELECT id, msg_key FROM translation_messages", handler);

        // Deleting only after the query has finished keeps the rows being read apart from the rows
        // being removed.
        handler.deleteRemovedKeys();

        return handler.affected;
    }

    /**
     * Extracts the Module of a message key. Returns null if problems.
     */
    private Module toModule(String messageKey) {
        try {
            // The prefix is the text before the first '.', or the whole key if it has none;
            // valueOf throws for an unknown name, and any exception gives null, so that row is
            // deleted.
            return Module.valueOf(StringUtils.substringBefore(messageKey, "."));
        } catch (Exception e) {
            return null;
        }
    }
}
