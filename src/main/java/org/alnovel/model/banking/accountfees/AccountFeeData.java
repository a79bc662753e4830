/*
 * Extends EntityData parameterized with AccountFeeDTO, adding the reference data a fee is
 * configured against: a currency, a list of custom scripts and two lists of transfer types. The
 * list fields have ListProperty constants carrying the element type, while the currency uses a
 * plain Property; each name string matches its field.
 */
package org.alnovel.model.banking.accountfees;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data for account fee.
 */
public class AccountFeeData extends EntityData<AccountFeeDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyVO, AccountFeeData> CURRENCY = new Property<>(AccountFeeData.class, "currency", CurrencyVO.class);
    public static final ListProperty<CustomScriptVO, AccountFeeData> CUSTOM_SCRIPTS = new ListProperty<>(AccountFeeData.class, "customScripts", CustomScriptVO.class);
    public static final ListProperty<TransferTypeVO, AccountFeeData> TO_SYSTEM_TRANSFER_TYPES = new ListProperty<>(AccountFeeData.class, "toSystemTransferTypes", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, AccountFeeData> TO_USER_TRANSFER_TYPES = new ListProperty<>(AccountFeeData.class, "toUserTransferTypes", TransferTypeVO.class);

    private CurrencyVO currency;
    /**
     * The element types match the DTO's single customScript and transferType fields, so these
     * lists hold values of the same types of which the DTO stores one.
     */
    private List<CustomScriptVO> customScripts;
    /**
     * Two separate lists, told apart only by their names as toward the system and toward users;
     * the setters keep the caller's list reference, so later changes to that list appear here.
     */
    private List<TransferTypeVO> toSystemTransferTypes;
    private List<TransferTypeVO> toUserTransferTypes;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public List<CustomScriptVO> getCustomScripts() {
        return customScripts;
    }

    public List<TransferTypeVO> getToSystemTransferTypes() {
        return toSystemTransferTypes;
    }

    public List<TransferTypeVO> getToUserTransferTypes() {
        return toUserTransferTypes;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setCustomScripts(final List<CustomScriptVO> customScripts) {
        this.customScripts = customScripts;
    }

    public void setToSystemTransferTypes(final List<TransferTypeVO> toSystemTransferTypes) {
        this.toSystemTransferTypes = toSystemTransferTypes;
    }

    public void setToUserTransferTypes(final List<TransferTypeVO> toUserTransferTypes) {
        this.toUserTransferTypes = toUserTransferTypes;
    }
}
