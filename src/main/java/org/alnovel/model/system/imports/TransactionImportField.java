package org.alnovel.model.system.imports;

import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The fields of the files that import transactions. The column of each field is named after it, in camel case.
 */
public enum TransactionImportField implements ImportField {
    AMOUNT,
    DATE,
    DESCRIPTION,
    FROM,
    FROM_NAME,
    TO,
    TO_NAME,
    TYPE;

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.SYSTEM, "imports.transactionImportField." + getName());
    }

    @Override
    public String getName() {
        return StringHelper.camelize(name());
    }
}
