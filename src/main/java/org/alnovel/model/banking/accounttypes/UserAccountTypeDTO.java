/*
 * Extends the account type transfer object with a default yellow balance range and two transfer
 * type fields, one named for negative and one for positive disposal. Each field has a static
 * descriptor with its name and value type, plus a getter/setter pair that stores and returns the
 * same reference. Nothing is checked, so any field may be null, and both transfer type fields may
 * hold the same transfer type.
 */
package org.alnovel.model.banking.accounttypes;

import org.alnovel.model.Property;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.utils.IntegerRangeDTO;

/**
 * Data transfer object for user account type.
 */
public class UserAccountTypeDTO extends AccountTypeDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<IntegerRangeDTO, UserAccountTypeDTO> DEFAULT_YELLOW_BALANCE_RANGE = new Property<>(UserAccountTypeDTO.class, "defaultYellowBalanceRange", IntegerRangeDTO.class);
    public static final Property<TransferTypeVO, UserAccountTypeDTO> DISPOSE_NEGATIVE_TYPE = new Property<>(UserAccountTypeDTO.class, "disposeNegativeType", TransferTypeVO.class);
    public static final Property<TransferTypeVO, UserAccountTypeDTO> DISPOSE_POSITIVE_TYPE = new Property<>(UserAccountTypeDTO.class, "disposePositiveType", TransferTypeVO.class);

    /**
     * Held by reference, so changes made to the object returned by the getter show up in this
     * object too.
     */
    private IntegerRangeDTO defaultYellowBalanceRange;
    /**
     * The two transfer type fields are independent; setting one never clears or changes the other.
     */
    private TransferTypeVO disposeNegativeType;
    private TransferTypeVO disposePositiveType;

    public IntegerRangeDTO getDefaultYellowBalanceRange() {
        return defaultYellowBalanceRange;
    }

    public TransferTypeVO getDisposeNegativeType() {
        return disposeNegativeType;
    }

    public TransferTypeVO getDisposePositiveType() {
        return disposePositiveType;
    }

    public void setDefaultYellowBalanceRange(final IntegerRangeDTO defaultYellowBalanceRange) {
        this.defaultYellowBalanceRange = defaultYellowBalanceRange;
    }

    public void setDisposeNegativeType(final TransferTypeVO disposeNegativeType) {
        this.disposeNegativeType = disposeNegativeType;
    }

    public void setDisposePositiveType(final TransferTypeVO disposePositiveType) {
        this.disposePositiveType = disposePositiveType;
    }
}
