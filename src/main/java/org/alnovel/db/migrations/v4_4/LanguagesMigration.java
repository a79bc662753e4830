/*
 * Sets parent_id so that languages sharing a template point to one parent language. Non-network
 * languages are grouped by template in id order, and the lowest id in each group becomes the
 * parent of the rest. Network languages then get that same parent, and a template with no
 * non-network language gets a newly inserted template language as parent. templateHolders carries
 * the parents from the first phase into the second, so the order of the phases matters.
 */
package org.alnovel.db.migrations.v4_4;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.alnovel.db.BaseMigration;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.support.GeneratedKeyHolder;

/**
 * Initializes the parents of the languages.
 */
public class LanguagesMigration extends BaseMigration {
    /**
     * Bound from the id and template columns; it has no name property, so the selected name column
     * is not kept.
     */
    public static class LanguageHolder {
        private Long id;
        private String template;

        public Long getId() {
            return id;
        }

        public String getTemplate() {
            return template;
        }

        public void setId(final Long id) {
            this.id = id;
        }

        public void setTemplate(final String template) {
            this.template = template;
        }

        @Override
        public String toString() {
            return id + " " + template;
        }
    }

    @Override
    public int run() {
        // Find the first language for each template
        final BeanPropertyRowMapper<LanguageHolder> rowMapper = new BeanPropertyRowMapper<LanguageHolder>(LanguageHolder.class);
        // Ordering by id makes the first entry of each template group the one with the lowest id.
        final List<LanguageHolder> languages = jdbcTemplate.query("select id, name, template from languages where network_id is null order by id", rowMapper);
        final Map<String, List<LanguageHolder>> groups = new HashMap<String, List<LanguageHolder>>();
        for (final LanguageHolder l : languages) {
            List<LanguageHolder> group = groups.get(l.getTemplate());
            if (group == null) {
                group = new ArrayList<LanguageHolder>();
                groups.put(l.getTemplate(), group);
            }
            group.add(l);
        }
        final Map<String, LanguageHolder> templateHolders = new HashMap<String, LanguageHolder>();
        // The loop runs per language, so a template shared by n languages is visited n times and
        // writes the same parent ids on each pass.
        for (final LanguageHolder l : languages) {
            final String template = l.getTemplate();
            final List<LanguageHolder> versions = groups.get(template);
            // The parent itself gets no parent_id update; for example, ids 3, 7 and 9 with one
            // template give 7 and 9 parent 3.
            final LanguageHolder parent = versions.get(0);
            templateHolders.put(template, parent);
            for (int i = 1; i < versions.size(); i++) {
                setParent(versions.get(i), parent);
            }
        }

        // Load the network languages
        final List<LanguageHolder> networkLanguages = jdbcTemplate.query("select id, name, template from languages where network_id is not null", rowMapper);
        // Network languages (network_id not null) are attached to the parent already chosen for
        // their template.
        for (final LanguageHolder l : networkLanguages) {
            final String template = l.getTemplate();
            LanguageHolder parent = templateHolders.get(template);
            // No parent exists when no non-network language has this template, so one is created
            // and cached, and later network languages with that template reuse it.
            if (parent == null) {
                parent = createTemplateLanguage(template);
                templateHolders.put(template, parent);
            }
            setParent(l, parent);
        }
        // Counts the rows read in both queries, not the updates performed.
        return languages.size() + networkLanguages.size();
    }

    private LanguageHolder createTemplateLanguage(final String templateName) {
        // Enum valueOf throws IllegalArgumentException when the template is not a BuiltinLanguage
        // constant name.
        final BuiltinLanguage builtinLanguage = BuiltinLanguage.valueOf(templateName);
        final LanguageHolder holder = new LanguageHolder();
        holder.setTemplate(templateName);
        final GeneratedKeyHolder generatedKeyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(final Connection connection) throws SQLException {
                // The new language takes the built-in display name as its name and the enum name
                // as its template, and the insert sets no network_id or parent_id.
                final PreparedStatement statement = connection.prepareStatement("insert into languages (version, name, template, last_modified) values (0, ?, ?, current_timestamp)", Statement.RETURN_GENERATED_KEYS);
                statement.setString(1, builtinLanguage.getDisplayName());
                statement.setString(2, builtinLanguage.name());
                return statement;
            }
        }, generatedKeyHolder);
        // The generated key becomes the holder id, so setParent can write it into the children.
        holder.setId(generatedKeyHolder.getKey().longValue());
        return holder;
    }

    private void setParent(final LanguageHolder l, final LanguageHolder parent) {
        // Writes the parent's id into the parent_id column of language l.
        jdbcTemplate.update("update languages set parent_id = ? where id = ?", new Object[] { parent.getId(), l.getId() });
    }
}
