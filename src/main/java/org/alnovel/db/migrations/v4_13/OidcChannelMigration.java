/*
 * Creates the built-in OIDC channel and its translated names. The translation property files are
 * loaded per built-in language into a map. The channel row is inserted with generated keys to
 * learn its id. A CHANNEL data_translations row is then added for each language whose file has a
 * non-blank INITIAL_DATA.channel.OIDC entry and whose enum name matches a languages template.
 */
package org.alnovel.db.migrations.v4_13;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.alnovel.db.BaseMigration;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelDTO;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.server.utils.PropertiesHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.PreparedStatementCreator;

public class OidcChannelMigration extends BaseMigration {
    @Override
    public int run() {
        // A language whose resource file is missing gets no entry here and gets no translation
        // below.
        Map<BuiltinLanguage, Properties> properties = new HashMap<>();
        for (BuiltinLanguage lang : BuiltinLanguage.values()) {
            Locale locale = LocaleHelper.mapLocale(lang);
            String file = "/translations/translation-GENERAL";
            if (lang != BuiltinLanguage.EN) {
                // EN reads translation-GENERAL.properties, while other languages add an underscore
                // and their mapped locale to the file name.
                file += "_" + locale;
            }
            file += ".properties";
            InputStream input = getClass().getResourceAsStream(file);
            if (input != null) {
                properties.put(lang, PropertiesHelper.from(input));
            }
        }

        int result = 0;

        final BuiltInChannel channel = BuiltInChannel.OIDC;
        // The creator-and-callback form of execute keeps the PreparedStatement available, so the
        // generated channel id can be read after the insert.
        Long channelId = jdbcTemplate.execute(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                return con.prepareStatement("insert into channels (version, internal_name, name) values (0, ?, ?)",
                        Statement.RETURN_GENERATED_KEYS);
            }
        }, new PreparedStatementCallback<Long>() {
            @Override
            public Long doInPreparedStatement(PreparedStatement ps) throws SQLException, DataAccessException {
                ps.setString(1, channel.getInternalName());
                ps.setString(2, channel.getDisplayName());
                ps.execute();
                try (ResultSet rs = ps.getGeneratedKeys()) {
                    // The first column of the generated-key row is taken as the new channel id.
                    rs.next();
                    return rs.getLong(1);
                }
            }
        });
        for (BuiltinLanguage lang : BuiltinLanguage.values()) {
            Properties langProperties = properties.get(lang);
            if (langProperties != null) {
                String name = langProperties.getProperty("INITIAL_DATA.channel.OIDC");
                if (StringHelper.isNotBlank(name)) {
                    // The insert-select adds one row per languages row whose template equals the
                    // enum name, and nothing when none matches.
                    jdbcTemplate.update("insert into data_translations (version, language_id, type, property_name, entity_id, value)  " +
                                    "select 0, id, ?, ?, ?, ? from languages where template = ?",
                            DataTranslationType.CHANNEL.name(), ChannelDTO.NAME.getName(), channelId, name, lang.name());
                }
            }
        }
        // The counter is incremented only once here, so the result is always 1 for the single
        // channel.
        result++;

        return result;
    }

}
