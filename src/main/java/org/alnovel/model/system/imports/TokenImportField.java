package org.alnovel.model.system.imports;

import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The fields of the files that import tokens. The column of each field is named after it, in camel case.
 */
public enum TokenImportField implements ImportField {
    ACTIVATE_NOW,
    ACTIVATION_DEADLINE,
    EXPIRY,
    TYPE,
    USER,
    VALUE;

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.SYSTEM, "imports.tokenImportField." + getName());
    }

    @Override
    public String getName() {
        return StringHelper.camelize(name());
    }
}
