/*
 * Carries a transfer filter's editable settings as a ConfigurationEntityDTO: the account type it
 * belongs to, a description and the set of transfer types it covers. Each is a field with a
 * getter, a setter and a static descriptor, stored as given.
 */
package org.alnovel.model.banking.transferfilters;

import java.util.Set;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Data transfer object for transfer filter.
 */
public class TransferFilterDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountTypeVO, TransferFilterDTO> ACCOUNT_TYPE = new Property<>(TransferFilterDTO.class, "accountType", AccountTypeVO.class);
    public static final Property<String, TransferFilterDTO> DESCRIPTION = new Property<>(TransferFilterDTO.class, "description", String.class);
    /**
     * A Set, matching SetProperty, while TransferFilterData offers the candidate types as a List.
     */
    public static final SetProperty<TransferTypeVO, TransferFilterDTO> TRANSFER_TYPES = new SetProperty<>(TransferFilterDTO.class, "transferTypes", TransferTypeVO.class);

    private AccountTypeVO accountType;
    private String description;
    private Set<TransferTypeVO> transferTypes;

    public AccountTypeVO getAccountType() {
        return accountType;
    }

    public String getDescription() {
        return description;
    }

    public Set<TransferTypeVO> getTransferTypes() {
        return transferTypes;
    }

    /**
     * Changing the account type leaves transferTypes untouched, so no pruning happens here.
     */
    public void setAccountType(final AccountTypeVO accountType) {
        this.accountType = accountType;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setTransferTypes(final Set<TransferTypeVO> transferTypes) {
        this.transferTypes = transferTypes;
    }
}
