package org.alnovel.model.banking.accounttypes;

import org.alnovel.model.Property;
import org.alnovel.model.utils.DecimalRangeDTO;

/**
 * Value object for account type with default yellow balance range.
 */
public class AccountTypeWithDefaultYellowBalanceRangeVO extends AccountTypeVO {

    private static final long serialVersionUID = 1L;

    public static final Property<DecimalRangeDTO, AccountTypeWithDefaultYellowBalanceRangeVO> DEFAULT_YELLOW_BALANCE_RANGE = new Property<>(AccountTypeWithDefaultYellowBalanceRangeVO.class, "defaultYellowBalanceRange", DecimalRangeDTO.class);

    private DecimalRangeDTO defaultYellowBalanceRange;

    public DecimalRangeDTO getDefaultYellowBalanceRange() {
        return defaultYellowBalanceRange;
    }

    public void setDefaultYellowBalanceRange(final DecimalRangeDTO defaultYellowBalanceRange) {
        this.defaultYellowBalanceRange = defaultYellowBalanceRange;
    }
}
