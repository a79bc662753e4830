package org.alnovel.db.migrations.v4_5;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.alnovel.db.BaseMigration;
import org.alnovel.model.access.passwordtypes.DefaultPasswordType;
import org.alnovel.model.access.passwordtypes.PasswordTypeDTO;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.server.utils.PropertiesHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.jdbc.core.ColumnMapRowMapper;

/**
 * This migration, when applied to existing installations, will:
 * <ul>
 * <li>Migrate the description on registration of the default password types for all built-in languages</li>
 * <li>For English, the description is also set in the password_types table when it has no value yet.</li>
 * </ul>
 */
public class PasswordTypesMigration extends BaseMigration {
    /**
     * Load the translations, and update the password_types table if there are records that exist.
     */
    @Override
    public int run() {

        // Find all properties files containing the translations for the supported languages
        Map<BuiltinLanguage, Properties> translations = new HashMap<>();
        // Languages without a bundled translation resource are skipped, and no descriptions are
        // created for them.
        for (BuiltinLanguage language : BuiltinLanguage.values()) {
            Locale locale = LocaleHelper.mapLocale(language);
            String prefix = "/translations/translation-GENERAL";

            if (language != BuiltinLanguage.EN) {
                prefix += "_" + locale;
            }

            String name = prefix + ".properties";
            InputStream is = getClass().getResourceAsStream(name);

            if (is != null) {
                translations.put(language, PropertiesHelper.from(is));
            }
        }

        // Ids of the default password types, 0 when not found
        Long loginPasswordTypeId = 0L;
        // An id stays 0 when its type is not found, and no rows are then written for that type
        // below.
        Long transactionPasswordTypeId = 0L;
        Long pinPasswordTypeId = 0L;

        // Matching is by display name, so a password type renamed in the database is not picked
        // up.
        String passwordTypeList = "'" + DefaultPasswordType.LOGIN_PASSWORD.getDisplayName() + "', "
                + "'" + DefaultPasswordType.TRANSACTION_PASSWORD.getDisplayName() + "', "
                + "'" + DefaultPasswordType.PIN.getDisplayName() + "'";

        List<Map<String, Object>> passwordTypes = jdbcTemplate.query("select id, name from password_types where name in(" + passwordTypeList + ")",
                new ColumnMapRowMapper());

        // If several rows share one of these names, the last one read wins.
        for (Map<String, Object> row : passwordTypes) {

            Long id = CoercionHelper.coerce(Long.class, row.get("id"));
            String name = CoercionHelper.coerce(String.class, row.get("name"));

            if (DefaultPasswordType.LOGIN_PASSWORD.getDisplayName().equals(name)) {
                loginPasswordTypeId = id;
            } else if (DefaultPasswordType.TRANSACTION_PASSWORD.getDisplayName().equals(name)) {
                transactionPasswordTypeId = id;
            } else if (DefaultPasswordType.PIN.getDisplayName().equals(name)) {
                pinPasswordTypeId = id;
            }
        }

        // Create dataTranslations for the password types with an inner query to create on all supported languages with 0 version
        for (BuiltinLanguage lang : BuiltinLanguage.values()) {
            Properties lp = translations.get(lang);

            // Do not apply internationalized values if a language translation is not found
            // Looks for keys in the properties with the default global values for these password on registration descriptions
            if (lp != null) {
                // All three password types follow the same rule. Each non-blank translation of a
                // found password type becomes a data_translations row for every root language with
                // this template. For English only, the base column is also filled.
                String translation = lp.getProperty("INITIAL_DATA.passwordType.login.desc");
                if (loginPasswordTypeId != 0L && StringHelper.isNotBlank(translation)) {
                    jdbcTemplate.update("insert into data_translations (version, type, language_id, property_name, entity_id, value) " +
                            " select 0, ?, id, ?, ?, ? from languages where " +
                            "template=? and parent_id is null", DataTranslationType.PASSWORD_TYPE.name(), PasswordTypeDTO.DESCRIPTION_ON_REGISTRATION.getName(), loginPasswordTypeId, translation, lang.name());

                    // Set the value for the description on the password type if there is no value set currently, and the language matches
                    if (lang == BuiltinLanguage.EN) {
                        // The null condition keeps any description that is already set.
                        jdbcTemplate.update("update password_types set description_on_registration=? where id=? and description_on_registration is null", translation, loginPasswordTypeId);
                    }
                }

                translation = lp.getProperty("INITIAL_DATA.passwordType.transaction.desc");
                if (transactionPasswordTypeId != 0L && StringHelper.isNotBlank(translation)) {
                    jdbcTemplate.update("insert into data_translations (version, type, language_id, property_name, entity_id, value) " +
                            " select 0, ?, id, ?, ?, ? from languages where " +
                            "template=? and parent_id is null", DataTranslationType.PASSWORD_TYPE.name(), PasswordTypeDTO.DESCRIPTION_ON_REGISTRATION.getName(), transactionPasswordTypeId, translation, lang.name());

                    // Set the value for the description on the password type, if there is no value set currently, and the language matches
                    if (lang == BuiltinLanguage.EN) {
                        jdbcTemplate.update("update password_types set description_on_registration=? where id=? and description_on_registration is null", translation, transactionPasswordTypeId);
                    }
                }

                translation = lp.getProperty("INITIAL_DATA.passwordType.pin.desc");
                if (pinPasswordTypeId != 0L && StringHelper.isNotBlank(translation)) {
                    jdbcTemplate.update("insert into data_translations (version, type, language_id, property_name, entity_id, value) " +
                            " select 0, ?, id, ?, ?, ? from languages where " +
                            "template=? and parent_id is null", DataTranslationType.PASSWORD_TYPE.name(), PasswordTypeDTO.DESCRIPTION_ON_REGISTRATION.getName(), pinPasswordTypeId, translation, lang.name());

                    // Set the value for the description on the password type, if there is no value set currently, and the language matches
                    if (lang == BuiltinLanguage.EN) {
                        jdbcTemplate.update("update password_types set description_on_registration=? where id=? and description_on_registration is null", translation, pinPasswordTypeId);
                    }
                }
            }
        }

        // Always returns 1, whatever the number of rows actually touched.
        return 1;
    }

}
