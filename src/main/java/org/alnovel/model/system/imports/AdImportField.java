package org.alnovel.model.system.imports;

import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The fields of the files that import ads. The column of each field is named after it, in camel case.
 */
public enum AdImportField implements ImportField {
    CATEGORIES,
    CREATION_DATE,
    DESCRIPTION,
    IMAGES,
    PRICE,
    PROMOTIONAL_PERIOD_BEGIN,
    PROMOTIONAL_PERIOD_END,
    PROMOTIONAL_PRICE,
    PUBLICATION_BEGIN,
    PUBLICATION_END,
    STATUS,
    TITLE,
    USER;

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.SYSTEM, "imports.adImportField." + getName());
    }

    @Override
    public String getName() {
        return StringHelper.camelize(name());
    }
}
