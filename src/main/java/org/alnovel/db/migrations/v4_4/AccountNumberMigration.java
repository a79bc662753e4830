/*
 * Loads the GENERAL translation properties for every built-in language from the classpath, inserts
 * the ACCOUNT_NUMBER built-in principal type and reads back its generated id, then stores a name
 * translation for that id under each top-level language whose template has a non-blank value. The
 * loading and the insert must both come before the translation loop, because each translation row
 * refers to the new principal type id.
 */
package org.alnovel.db.migrations.v4_4;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.alnovel.db.BaseMigration;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.access.principaltypes.PrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.server.utils.PropertiesHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.PreparedStatementCreator;

/**
 * Adds the account number principal type
 */
public class AccountNumberMigration extends BaseMigration {

    @Override
    public int run() {
        // Load all translations
        Map<BuiltinLanguage, Properties> translations = new HashMap<BuiltinLanguage, Properties>();
        // EN uses the base file with no suffix, and every other language appends "_" plus its
        // mapped locale before ".properties".
        for (BuiltinLanguage lang : BuiltinLanguage.values()) {
            Locale locale = LocaleHelper.mapLocale(lang);
            String baseFile = "/translations/translation-GENERAL";
            if (lang != BuiltinLanguage.EN) {
                baseFile += "_" + locale;
            }
            String filePath = baseFile + ".properties";
            InputStream is = getClass().getResourceAsStream(filePath);
            // getResourceAsStream returns null for a missing resource, so that language gets no
            // map entry and, later on, no translation row.
            if (is != null) {
                Properties props = PropertiesHelper.from(is);
                translations.put(lang, props);
            }
        }

        // Insert the principal type
        final ExistingBuiltInPrincipalType type = ExistingBuiltInPrincipalType.ACCOUNT_NUMBER;
        // Pairing a creator with a callback lets the statement be prepared with
        // RETURN_GENERATED_KEYS, so the callback can read the id of the row it inserts.
        Long principalTypeId = jdbcTemplate.execute(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
                return connection.prepareStatement("insert into principal_types (version, subclass, internal_name, name) values (0, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS);
            }
        }, new PreparedStatementCallback<Long>() {
            @Override
            public Long doInPreparedStatement(PreparedStatement ps) throws SQLException, DataAccessException {
                // Subclass stores the BUILT_IN nature name, while the internal and display names
                // come from the ACCOUNT_NUMBER enum constant.
                ps.setString(1, PrincipalTypeNature.BUILT_IN.name());
                ps.setString(2, type.getInternalName());
                ps.setString(3, type.getDisplayName());
                ps.execute();
                // Only the first column of the first generated-key row is read and returned as the
                // principal type id; try-with-resources closes the result set.
                try (ResultSet rs = ps.getGeneratedKeys();) {
                    rs.next();
                    return rs.getLong(1);
                }
            }
        });

        // Only for standard languages, insert the default translation
        List<Map<String, Object>> languages = (List<Map<String, Object>>) (List<?>) jdbcTemplate.query("select id, template from languages where parent_id is null", new ColumnMapRowMapper());
        // Only languages with a null parent_id are selected, so languages that have a parent get
        // no translation row here; each row's id and template are coerced from the column map.
        for (Map<String, Object> language : languages) {
            Long languageId = CoercionHelper.coerce(Long.class, language.get("id"));
            BuiltinLanguage template = CoercionHelper.coerce(BuiltinLanguage.class, language.get("template"));
            // The template coerces back to the BuiltinLanguage whose properties were loaded above,
            // and a template with no loaded file is skipped.
            Properties translation = translations.get(template);
            if (translation != null) {
                // The key here is INITIAL_DATA.principalType.ACCOUNT_NUMBER, and a missing or
                // blank value inserts nothing for that language.
                String value = translation.getProperty("INITIAL_DATA.principalType." + type.name());
                if (StringHelper.isNotBlank(value)) {
                    // Each row links the PRINCIPAL_TYPE translation type, the language, the NAME
                    // property and the generated principal type id.
                    jdbcTemplate.update("insert into data_translations (version, type, language_id, property_name, entity_id, value) values (0, ?, ?, ?, ?, ?)", DataTranslationType.PRINCIPAL_TYPE.name(), languageId,
                            PrincipalTypeDTO.NAME.getName(), principalTypeId,
                            value);
                }
            }
        }

        // Returns 1 no matter how many translation rows were written.
        return 1;
    }
}
