/*
 * Removes a fixed set of languages by template code. Configurations that used them are moved to
 * the lowest-id root EN language. Rows that refer to them in the listed tables are deleted before
 * the language rows themselves. The returned count sums the rows touched by every statement for
 * every template.
 */
package org.alnovel.db.migrations.v4_6;

import java.util.Arrays;

import org.alnovel.db.BaseMigration;

public class DeleteLanguagesMigration extends BaseMigration {

    /**
     * Template codes are processed one at a time. Each may match several languages rows, because
     * every subquery selects by template alone.
     */
    private static final String[] TEMPLATES_TO_DELETE = new String[]{
            "EN_AU", "CS", "SL", "SV", "TH", "BG"
    };

    @Override
    public int run() {
        String keepLangQuery = "SELECT min(id) FROM languages WHERE template='EN' and parent_id is null";
        String deleteLangQuery = "SELECT id FROM languages WHERE template= ?";

        int updated = 0;
        for (String langTemplate : Arrays.asList(TEMPLATES_TO_DELETE)) {
            updated += jdbcTemplate.update(
                    String.format("UPDATE configurations SET language_id = (%s) WHERE language_id IN (%s)", keepLangQuery, deleteLangQuery),
                    langTemplate
            );
            updated += jdbcTemplate.update(String.format("DELETE FROM configurations_languages WHERE language_id in (%s)", deleteLangQuery), langTemplate);
            updated += jdbcTemplate.update(String.format("DELETE FROM data_translations WHERE language_id in (%s)", deleteLangQuery), langTemplate);
            updated += jdbcTemplate.update(String.format("DELETE FROM products_languages WHERE language_id in (%s)", deleteLangQuery), langTemplate);
            updated += jdbcTemplate.update(String.format("DELETE FROM translation_messages WHERE language_id in (%s)", deleteLangQuery), langTemplate);
            // Parent links of the matched rows are cleared before they are deleted in the next
            // step.
            updated += jdbcTemplate.update("UPDATE languages SET parent_id = null WHERE template = ?", langTemplate);
            updated += jdbcTemplate.update(String.format("DELETE FROM languages WHERE template = '%s'", langTemplate));
        }

        return updated;
    }
}
