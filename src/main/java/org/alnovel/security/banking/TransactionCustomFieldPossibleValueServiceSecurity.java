/*
 * Binds the generic possible-value security to transaction custom fields. The base class settles
 * every view or manage question about a possible value by asking the field security returned here
 * about that value's field. It forwards permitted calls to the local implementation returned here.
 * The two injected beans are the only state, and both must be wired before any call, since the
 * getters return them unchecked.
 */
package org.alnovel.security.banking;

import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValue;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValueCategory;
import org.alnovel.impl.banking.TransactionCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseCustomFieldPossibleValueServiceSecurity;
import org.alnovel.security.system.BaseCustomFieldServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security wrapper for possible values of transaction custom fields. Access to a possible value
 * comes from the security of its field.
 */
@Security
public class TransactionCustomFieldPossibleValueServiceSecurity
        extends
        BaseCustomFieldPossibleValueServiceSecurity<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue> {

    /**
     * This is the field security rather than the plain field service, so checks on possible values
     * reuse whatever rules it applies to the owning transaction field.
     */
    @Autowired
    private TransactionCustomFieldServiceSecurity transactionCustomFieldServiceSecurity;
    /**
     * The unchecked local service, reached only after the base class has run its permission check.
     */
    @Autowired
    private TransactionCustomFieldPossibleValueServiceLocal transactionCustomFieldPossibleValueService;

    public TransactionCustomFieldPossibleValueServiceSecurity() {
        // The concrete possible value class is the only constructor argument; the field security
        // and implementation come from the abstract getters instead.
        super(TransactionCustomFieldPossibleValue.class);
    }

    @Override
    protected BaseCustomFieldServiceSecurity<?, TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue, ?, ?> getCustomFieldServiceSecurity() {
        return transactionCustomFieldServiceSecurity;
    }

    @Override
    protected BaseCustomFieldPossibleValueServiceLocal<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue> getImplementation() {
        return transactionCustomFieldPossibleValueService;
    }

}
