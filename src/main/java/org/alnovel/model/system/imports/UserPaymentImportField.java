package org.alnovel.model.system.imports;

import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The fields of the files that import user payments. The column of each field is named after it, in camel case.
 */
public enum UserPaymentImportField implements ImportField {
    AMOUNT,
    DESCRIPTION,
    USER;

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.SYSTEM, "imports.userPaymentImportField." + getName());
    }

    @Override
    public String getName() {
        return StringHelper.camelize(name());
    }
}
