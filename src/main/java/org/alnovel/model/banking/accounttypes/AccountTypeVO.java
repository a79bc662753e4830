/*
 * Lightweight value for an account type: ConfigurationEntityVO plus a nature.
 */
package org.alnovel.model.banking.accounttypes;

import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.Property;

/**
 * Value object for account type.
 */
public class AccountTypeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountTypeNature, AccountTypeVO> NATURE = new Property<>(AccountTypeVO.class, "nature", AccountTypeNature.class);

    private AccountTypeNature nature;

    /**
     * Leaves nature null.
     */
    public AccountTypeVO() {
    }

    /**
     * Sets the id through the inherited setId, while nature stays null, so new AccountTypeVO(5L)
     * carries only the id.
     */
    public AccountTypeVO(final Long id) {
        setId(id);
    }

    public AccountTypeNature getNature() {
        return nature;
    }

    public void setNature(final AccountTypeNature nature) {
        this.nature = nature;
    }
}
