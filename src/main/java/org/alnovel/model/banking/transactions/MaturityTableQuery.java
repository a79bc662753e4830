/*
 * Holds the filters for a maturity table query: an internal account owner, a transfer type and a
 * winning transfer id. Each filter is a plain field with a getter and setter, and also has a
 * static Property descriptor whose name string repeats the field name.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Query parameters for maturity table.
 */
public class MaturityTableQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor pairs this class with a property name and a value type, and the strings
     * "owner", "transferType" and "winningTransfer" are the names of the private fields below, so
     * a field rename leaves its string behind unless both change together.
     */
    public static final Property<InternalAccountOwner, MaturityTableQuery> OWNER = new Property<>(MaturityTableQuery.class, "owner", InternalAccountOwner.class);
    public static final Property<TransferTypeVO, MaturityTableQuery> TRANSFER_TYPE = new Property<>(MaturityTableQuery.class, "transferType", TransferTypeVO.class);
    public static final Property<Long, MaturityTableQuery> WINNING_TRANSFER = new Property<>(MaturityTableQuery.class, "winningTransfer", Long.class);

    private InternalAccountOwner owner;
    private TransferTypeVO transferType;
    /**
     * This is a boxed Long rather than a primitive, so it starts as null and can stay unset.
     */
    private Long winningTransfer;

    public InternalAccountOwner getOwner() {
        return owner;
    }

    public TransferTypeVO getTransferType() {
        return transferType;
    }

    public Long getWinningTransfer() {
        return winningTransfer;
    }

    public void setOwner(final InternalAccountOwner owner) {
        this.owner = owner;
    }

    public void setTransferType(final TransferTypeVO transferType) {
        this.transferType = transferType;
    }

    public void setWinningTransfer(final Long winningTransfer) {
        this.winningTransfer = winningTransfer;
    }
}
