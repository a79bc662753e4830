/*
 * Converts objects into CustomFieldDTO. The inherited ObjectConverter copies the properties first.
 * Only when the source is a CustomField entity is the copied default rich text then reworked by
 * the injected RichTextHandler, which turns the stored tags back into URLs. Because this step runs
 * after the base fill, the value it changes is the one that was just copied.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomField;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomFieldDTOConverter extends ObjectConverter<CustomFieldDTO> {

    @Autowired
    private RichTextHandler richTextHandler;

    public CustomFieldDTOConverter() {
        super(CustomFieldDTO.class);
    }

    @Override
    protected void fill(Object from, CustomFieldDTO to, Object[] properties, InvocationContext.ConversionContext context) {
        super.fill(from, to, properties, context);
        // Sources other than the entity keep the copied rich text exactly as it is.
        if (from instanceof CustomField) {
            // Transform the stored tags back into URLs
            final String value = StringHelper.trimToNull(to.getDefaultRichTextValue());
            to.setDefaultRichTextValue(richTextHandler.replaceTagsByUrls(value));
        }
    }
}
