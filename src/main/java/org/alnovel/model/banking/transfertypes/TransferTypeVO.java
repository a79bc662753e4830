/*
 * A lightweight reference to a transfer type that adds a source and a destination account type to
 * the identity and fields inherited from ConfigurationEntityVO. Both are plain mutable fields that
 * start null.
 */
package org.alnovel.model.banking.transfertypes;

import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;

/**
 * Value object for transfer type.
 */
public class TransferTypeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountTypeVO, TransferTypeVO> TO = new Property<>(TransferTypeVO.class, "to", AccountTypeVO.class);
    public static final Property<AccountTypeVO, TransferTypeVO> FROM = new Property<>(TransferTypeVO.class, "from", AccountTypeVO.class);

    private AccountTypeVO to;
    private AccountTypeVO from;

    public TransferTypeVO() {
    }

    /**
     * Builds a reference that holds only an id, set through the inherited setId; from and to stay
     * null.
     */
    public TransferTypeVO(final Long id) {
        setId(id);
    }

    public AccountTypeVO getFrom() {
        return from;
    }

    public AccountTypeVO getTo() {
        return to;
    }

    public void setFrom(final AccountTypeVO from) {
        this.from = from;
    }

    public void setTo(final AccountTypeVO to) {
        this.to = to;
    }
}
