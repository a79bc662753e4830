/*
 * Extends the transfer filter value object with one account type reference, reachable through the
 * getter, the setter or the ACCOUNT_TYPE descriptor.
 */
package org.alnovel.model.banking.transferfilters;

import org.alnovel.entities.NamedEntity;
import org.alnovel.model.Property;

/**
 * Value object for transfer filter with account type.
 */
public class TransferFilterWithAccountTypeVO extends TransferFilterVO {

    private static final long serialVersionUID = 1L;

    /**
     * The descriptor's name string matches the field below, so renaming one without the other
     * leaves them out of step.
     */
    public static final Property<NamedEntity, TransferFilterWithAccountTypeVO> ACCOUNT_TYPE = new Property<>(TransferFilterWithAccountTypeVO.class, "accountType", NamedEntity.class);

    /**
     * Null until setAccountType is called, and the setter stores the given reference as is.
     */
    private NamedEntity accountType;

    public NamedEntity getAccountType() {
        return accountType;
    }

    public void setAccountType(final NamedEntity accountType) {
        this.accountType = accountType;
    }
}
