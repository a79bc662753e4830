/*
 * Creates one export_formats row for each BuiltInExportFormat and adds translated names for it.
 * The translation property files are loaded once, per built-in language, into a map. Each format
 * is then inserted with generated keys, so its new id can key data_translations rows for every
 * language whose file has a non-blank name. The result is the number of formats inserted.
 */
package org.alnovel.db.migrations.v4_13;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.alnovel.db.BaseMigration;
import org.alnovel.model.access.principaltypes.PrincipalTypeDTO;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.exportformats.BuiltInExportFormat;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.server.utils.PropertiesHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.PreparedStatementCreator;

/**
 * <p>Creates the built-in export formats</p>
 */
public class ExportFormatsMigration extends BaseMigration {

    @Override
    public int run() {
        Map<BuiltinLanguage, Properties> properties = new HashMap<>();
        for (BuiltinLanguage lang : BuiltinLanguage.values()) {
            Locale locale = LocaleHelper.mapLocale(lang);
            String file = "/translations/translation-GENERAL";
            // EN reads translation-GENERAL.properties, while other languages read the file
            // suffixed with an underscore and their mapped locale. A language without such a
            // resource gets no map entry and is skipped later.
            if (lang != BuiltinLanguage.EN) {
                file += "_" + locale;
            }
            file += ".properties";
            InputStream input = getClass().getResourceAsStream(file);
            if (input != null) {
                properties.put(lang, PropertiesHelper.from(input));
            }
        }

        int result = 0;
        for (BuiltInExportFormat exportFormat : BuiltInExportFormat.values()) {
            // The creator-and-callback form of execute gives direct access to the
            // PreparedStatement, so the generated key can be read back after the insert.
            Long exportFormatId = jdbcTemplate.execute(new PreparedStatementCreator() {
                @Override
                public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                    return con.prepareStatement("insert into export_formats (" +
                            "version, enabled, internal_name, name, content_type, " +
                            "file_extension, is_binary, encoding) values (0, true, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS);
                }
            }, new PreparedStatementCallback<Long>() {
                @Override
                public Long doInPreparedStatement(PreparedStatement ps) throws SQLException, DataAccessException {
                    ps.setString(1, exportFormat.getInternalName());
                    ps.setString(2, exportFormat.getDisplayName());
                    ps.setString(3, exportFormat.getContentType());
                    ps.setString(4, exportFormat.getFileExtension());
                    ps.setBoolean(5, exportFormat.isBinary());
                    // Binary formats store a null encoding, while text formats store UTF-8.
                    if (exportFormat.isBinary()) {
                        ps.setNull(6, Types.VARCHAR);
                    } else {
                        ps.setString(6, "UTF-8");
                    }
                    ps.execute();
                    try (ResultSet rs = ps.getGeneratedKeys()) {
                        // The first column of the generated-key row is taken as the new export
                        // format id.
                        rs.next();
                        return rs.getLong(1);
                    }
                }
            });
            for (BuiltinLanguage lang : BuiltinLanguage.values()) {
                Properties langProperties = properties.get(lang);
                if (langProperties != null) {
                    // The property key is INITIAL_DATA.exportFormat followed by the enum constant
                    // name.
                    String name = langProperties.getProperty("INITIAL_DATA.exportFormat." + exportFormat.name());
                    if (StringHelper.isNotBlank(name)) {
                        // The insert-select adds one row for each languages row whose template
                        // equals the enum name. If no language matches, nothing is inserted.
                        jdbcTemplate.update("insert into data_translations (version, language_id, type, " +
                                        "property_name, entity_id, value)  select 0, id, ?, ?, ?, ? from languages where template = ?",
                                DataTranslationType.EXPORT_FORMAT.name(), PrincipalTypeDTO.NAME.getName(), exportFormatId,
                                name, lang.name());
                    }
                }
            }
            // A format is counted even when none of its translations were inserted.
            result++;
        }
        return result;
    }

}
