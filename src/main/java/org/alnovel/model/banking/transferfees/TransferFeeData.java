/*
 * Extends EntityData typed on TransferFeeDTO, adding what editing that DTO draws on: a currency,
 * the available custom scripts, the transfer types a fee may generate and the groups that may be
 * chosen. These are plain stored values with getters, setters and static descriptors. The class
 * does not check that a DTO's customScript, generatedTransferType or groups come from these lists.
 */
package org.alnovel.model.banking.transferfees;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for transfer fee.
 */
public class TransferFeeData extends EntityData<TransferFeeDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * A single CurrencyVO for the whole data set, not one per listed transfer type.
     */
    public static final Property<CurrencyVO, TransferFeeData> CURRENCY = new Property<>(TransferFeeData.class, "currency", CurrencyVO.class);
    public static final ListProperty<CustomScriptVO, TransferFeeData> CUSTOM_SCRIPTS = new ListProperty<>(TransferFeeData.class, "customScripts", CustomScriptVO.class);
    /**
     * Elements are TransferTypeWithCurrencyVO, while the DTO's generatedTransferType field is
     * typed as TransferTypeVO.
     */
    public static final ListProperty<TransferTypeWithCurrencyVO, TransferFeeData> POSSIBLE_GENERATED_TRANSFER_TYPES = new ListProperty<>(TransferFeeData.class, "possibleGeneratedTransferTypes", TransferTypeWithCurrencyVO.class);
    /**
     * A List, whereas the DTO keeps chosen groups in Sets. Order and any duplicates here are
     * whatever the list passed to setPossibleGroups contains.
     */
    public static final ListProperty<BasicGroupVO, TransferFeeData> POSSIBLE_GROUPS = new ListProperty<>(TransferFeeData.class, "possibleGroups", BasicGroupVO.class);

    private CurrencyVO currency;
    private List<CustomScriptVO> customScripts;
    private List<TransferTypeWithCurrencyVO> possibleGeneratedTransferTypes;
    private List<BasicGroupVO> possibleGroups;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public List<CustomScriptVO> getCustomScripts() {
        return customScripts;
    }

    public List<TransferTypeWithCurrencyVO> getPossibleGeneratedTransferTypes() {
        return possibleGeneratedTransferTypes;
    }

    public List<BasicGroupVO> getPossibleGroups() {
        return possibleGroups;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setCustomScripts(final List<CustomScriptVO> customScripts) {
        this.customScripts = customScripts;
    }

    public void setPossibleGeneratedTransferTypes(final List<TransferTypeWithCurrencyVO> possibleGeneratedTransferTypes) {
        this.possibleGeneratedTransferTypes = possibleGeneratedTransferTypes;
    }

    public void setPossibleGroups(final List<BasicGroupVO> possibleGroups) {
        this.possibleGroups = possibleGroups;
    }
}
