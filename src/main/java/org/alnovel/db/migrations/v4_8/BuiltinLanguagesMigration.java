/*
 * Rebuilds the language hierarchy. Among global languages (no network), the lowest-id language of
 * each template becomes the parent of its other same-template languages. Network languages without
 * a parent are attached to the parent for their template, or else to the EN one. Each template
 * parent then gets the internal and display name of the matching BuiltinLanguage. The result
 * counts parent changes among global languages plus one per template parent.
 */
package org.alnovel.db.migrations.v4_8;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.alnovel.db.BaseMigration;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.springframework.jdbc.core.BeanPropertyRowMapper;

public class BuiltinLanguagesMigration extends BaseMigration {

    /**
     * A row bean filled by BeanPropertyRowMapper, which maps parent_id to parentId. The selected
     * name column has no property, so it is not kept.
     */
    public static class LanguageHolder {
        private Long id;
        private Long parentId;
        private String template;

        public Long getId() {
            return this.id;
        }

        public Long getParentId() {
            return this.parentId;
        }

        public String getTemplate() {
            return this.template;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setParentId(Long parentId) {
            this.parentId = parentId;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        @Override
        public String toString() {
            return id + " " + parentId + " (" + template + ")";
        }
    }

    @Override
    public int run() {
        BeanPropertyRowMapper<LanguageHolder> rowMapper = new BeanPropertyRowMapper<>(LanguageHolder.class);
        // Ordering by id makes the first entry of each template list the lowest-id language.
        List<LanguageHolder> languages = jdbcTemplate.query("select id, name, template, parent_id from languages where network_id is null order by id", rowMapper);

        Map<String, List<LanguageHolder>> templates = new HashMap<>();
        for (LanguageHolder language : languages) {
            List<LanguageHolder> forTemplate = templates.get(language.getTemplate());
            if (forTemplate == null) {
                forTemplate = new ArrayList<>();
                templates.put(language.getTemplate(), forTemplate);
            }
            forTemplate.add(language);
        }

        int ret = 0;
        Map<String, LanguageHolder> firstByTemplate = new HashMap<>();
        // Loops over every language, so a template with three languages is visited three times.
        // After the first visit the children already carry the new parentId in memory, so later
        // visits change nothing.
        for (LanguageHolder lang : languages) {
            String template = lang.getTemplate();
            List<LanguageHolder> forTemplate = templates.get(template);
            LanguageHolder parent = forTemplate.get(0);
            firstByTemplate.put(template, parent);
            for (int i = 1; i < forTemplate.size(); i++) {
                LanguageHolder child = forTemplate.get(i);
                // Only children whose parent differs are updated and counted. For example, ids 3,
                // 7 and 9 for template DE, with 9 already under 3, give one update, for 7.
                if (!parent.getId().equals(child.getParentId())) {
                    setParent(child, parent);
                    child.setParentId(parent.getId());
                    ret++;
                }
            }
        }

        List<LanguageHolder> childLanguages = jdbcTemplate.query("select id, name, template, parent_id from languages where network_id is not null and parent_id is null", rowMapper);
        for (LanguageHolder child : childLanguages) {
            LanguageHolder parent = firstByTemplate.get(child.getTemplate());
            // Templates that have no global language fall back to the EN parent.
            if (parent == null) {
                parent = firstByTemplate.get("EN");
            }
            setParent(child, parent);
        }

        // Adds one to the count for each template parent.
        for (LanguageHolder data : firstByTemplate.values()) {
            setTemplate(data);
            ret++;
        }
        return ret;
    }

    private void setParent(LanguageHolder child, LanguageHolder parent) {
        jdbcTemplate.update("update languages set parent_id = ? where id = ?", parent.getId(), child.getId());
    }

    private void setTemplate(LanguageHolder language) {
        try {
            // Templates that name no BuiltinLanguage constant throw here and keep their current
            // names.
            BuiltinLanguage value = BuiltinLanguage.valueOf(language.getTemplate());
            jdbcTemplate.update("update languages set internal_name = ?, name = ? where id = ?",
                    value.name(), value.getDisplayName(), language.getId());
        } catch (IllegalArgumentException ignored) {

        }
    }
}
