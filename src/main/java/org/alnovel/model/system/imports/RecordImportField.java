package org.alnovel.model.system.imports;

import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The fields of the files that import records. The column of each field is named after it, in camel case.
 */
public enum RecordImportField implements ImportField {
    CREATED_BY,
    DATE,
    LAST_MODIFICATION_DATE,
    LAST_MODIFIED_BY,
    USER;

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.SYSTEM, "imports.recordImportField." + getName());
    }

    @Override
    public String getName() {
        return StringHelper.camelize(name());
    }
}
