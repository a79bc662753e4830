package org.alnovel.model.system.imports;

import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The fields of the files that import user send vouchers. The column of each field is named after it, in camel case.
 */
public enum UserSendVouchersImportField implements ImportField {
    AMOUNT,
    EMAIL,
    NAME;

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.SYSTEM, "imports.userSendVouchersImportField." + getName());
    }

    @Override
    public String getName() {
        return StringHelper.camelize(name());
    }
}
