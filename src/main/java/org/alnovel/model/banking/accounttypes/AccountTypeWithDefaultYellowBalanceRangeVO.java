/*
 * Extends the account type value object with one default yellow balance range. The setter stores
 * the given range reference unchanged and accepts null, so the getter hands back that same object.
 */
package org.alnovel.model.banking.accounttypes;

import org.alnovel.model.Property;
import org.alnovel.model.utils.IntegerRangeDTO;

/**
 * Value object for account type with default yellow balance range.
 */
public class AccountTypeWithDefaultYellowBalanceRangeVO extends AccountTypeVO {

    private static final long serialVersionUID = 1L;

    /**
     * The name string matches the field below; renaming the field means updating this string as
     * well.
     */
    public static final Property<IntegerRangeDTO, AccountTypeWithDefaultYellowBalanceRangeVO> DEFAULT_YELLOW_BALANCE_RANGE = new Property<>(AccountTypeWithDefaultYellowBalanceRangeVO.class, "defaultYellowBalanceRange", IntegerRangeDTO.class);

    private IntegerRangeDTO defaultYellowBalanceRange;

    public IntegerRangeDTO getDefaultYellowBalanceRange() {
        return defaultYellowBalanceRange;
    }

    public void setDefaultYellowBalanceRange(final IntegerRangeDTO defaultYellowBalanceRange) {
        this.defaultYellowBalanceRange = defaultYellowBalanceRange;
    }
}
