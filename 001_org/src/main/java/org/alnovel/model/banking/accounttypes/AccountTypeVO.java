package org.alnovel.model.banking.accounttypes;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for account type.
 */
public class AccountTypeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public AccountTypeVO() {
    }

    public AccountTypeVO(final Long id) {
        setId(id);
    }
}
