package org.alnovel.model.system.imports;

import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The fields of the files that import general references. The column of each field is named after it, in camel case.
 */
public enum GeneralReferenceImportField implements ImportField {
    COMMENTS,
    DATE,
    FROM,
    LEVEL,
    TO;

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.SYSTEM, "imports.generalReferenceImportField." + getName());
    }

    @Override
    public String getName() {
        return StringHelper.camelize(name());
    }
}
