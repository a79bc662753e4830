package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomField;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Converts into CustomField entities. Default values are passed through RichTextHandler here, so
 * stored defaults are already tagged, escaped or sanitized.
 */
@Component
public class CustomFieldConverter extends BaseEntityConverter<CustomField<?, ?, ?>> {

    @Autowired
    private RichTextHandler richTextHandler;

    public CustomFieldConverter() {
        super((Class) CustomField.class);
    }

    @Override
    protected void fill(Object source, CustomField<?, ?, ?> target,
            Object[] properties,
            InvocationContext.ConversionContext context) {
        // The base fill runs first, so the checks below see the default values just copied from
        // the source. This includes the ignoreSanitizer flag.
        super.fill(source, target, properties, context);

        if (source instanceof CustomFieldDTO || target.isTransient()) {
            // Process the default values only when coming from a DTO or for fields not yet persisted
            if (target.isIgnoreSanitizer()) {
                // Only transform the URLs into tags (to be stored in the database)
                target.setDefaultRichTextValue(richTextHandler.replaceUrlsByTags(target.getDefaultRichTextValue()));
            } else {
                // Escape the HTML tags, to avoid XSS
                target.setDefaultStringValue(richTextHandler.escapeTags(target.getDefaultStringValue()));
                // Plain string and text defaults are escaped rather than sanitized, so no HTML in
                // them survives as markup.
                target.setDefaultTextValue(richTextHandler.escapeTags(target.getDefaultTextValue()));
                // Sanitize the rich text value
                target.setDefaultRichTextValue(richTextHandler.sanitize(target.getDefaultRichTextValue()));
            }
        }
    }
}
