package org.alnovel.db.migrations.v4_16;

import org.alnovel.db.BaseMigration;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
import org.alnovel.server.utils.ResourceHelper;

/**
 * Replaces the email templates which still have the previous default content (the current default without the link to
 * the application URL in the footer) with the current default content.
 */
public class EmailTemplateContentMigration extends BaseMigration {

    @Override
    public int run() throws Exception {
        String newContent = ResourceHelper.readContent("/staticContent/emailTemplate.html");
        // When no content is read, nothing is updated.
        if (newContent == null) {
            return 0;
        }
        // The previous default is the current one without the footer link. It is also compared
        // trimmed, so stored copies with or without surrounding whitespace both match. Edited
        // templates are left as they are.
        String oldContentWithNoLink = newContent.replace(" - <a href=\"{applicationURL}\">{applicationURL}</a>", "");
        return jdbcTemplate.update("update static_contents set content = ? where subclass = ? and (content = ? or content = ?)", newContent, StaticContentNature.EMAIL_TEMPLATE.name(), oldContentWithNoLink, oldContentWithNoLink.trim());
    }

}
