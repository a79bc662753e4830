/*
 * Holds values kept next to a transfer type's editable settings: EntityData is parameterized with
 * TransferTypeDTO, tying this class to that DTO. The fields here carry lists of channels, groups,
 * principal types and status flows, a currency and four flags. As in the DTO, each field has a
 * static Property or ListProperty constant naming it by a string equal to the field name and
 * giving its value type. Getters and setters only read and write the fields, with no checks or
 * copying.
 */
package org.alnovel.model.banking.transfertypes;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowWithStatusesVO;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for transfer type.
 */
public class TransferTypeData extends EntityData<TransferTypeDTO> {

    /**
     * Fixed at 1; Java serialization rejects a stream whose recorded value differs, so changing it
     * breaks reading earlier serialized instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The property name "allowDRateCreationValueCustomization" follows the field, while the getter
     * is isAllowDRateCreationValueCustomization, so keep the string tied to the field, not the
     * accessor.
     */
    public static final Property<Boolean, TransferTypeData> ALLOW_DRATE_CREATION_VALUE_CUSTOMIZATION = new Property<>(TransferTypeData.class, "allowDRateCreationValueCustomization", Boolean.class);
    /**
     * ListProperty marks the four List-valued fields; its type argument is the element type.
     */
    public static final ListProperty<ChannelVO, TransferTypeData> CHANNELS = new ListProperty<>(TransferTypeData.class, "channels", ChannelVO.class);
    public static final Property<CurrencyVO, TransferTypeData> CURRENCY = new Property<>(TransferTypeData.class, "currency", CurrencyVO.class);
    public static final Property<Boolean, TransferTypeData> D_RATE_ENABLED = new Property<>(TransferTypeData.class, "dRateEnabled", Boolean.class);
    public static final Property<Boolean, TransferTypeData> FROM_UNLIMITED_ACCOUNT = new Property<>(TransferTypeData.class, "fromUnlimitedAccount", Boolean.class);
    public static final ListProperty<BasicGroupVO, TransferTypeData> GROUPS = new ListProperty<>(TransferTypeData.class, "groups", BasicGroupVO.class);
    public static final ListProperty<PrincipalTypeVO, TransferTypeData> PRINCIPAL_TYPES = new ListProperty<>(TransferTypeData.class, "principalTypes", PrincipalTypeVO.class);
    public static final Property<Boolean, TransferTypeData> RATES_ENABLED = new Property<>(TransferTypeData.class, "ratesEnabled", Boolean.class);
    public static final ListProperty<TransferStatusFlowWithStatusesVO, TransferTypeData> TRANSFER_STATUS_FLOWS = new ListProperty<>(TransferTypeData.class, "transferStatusFlows", TransferStatusFlowWithStatusesVO.class);

    /**
     * Primitive booleans start false and cannot be null, so an unset flag reads as false, unlike
     * the nullable Boolean fields of TransferTypeDTO.
     */
    private boolean allowDRateCreationValueCustomization;
    /**
     * Lists keep order and allow duplicates, unlike the Sets in TransferTypeDTO; they and currency
     * start null until set.
     */
    private List<ChannelVO> channels;
    private CurrencyVO currency;
    private boolean dRateEnabled;
    private boolean fromUnlimitedAccount;
    private List<BasicGroupVO> groups;
    private List<PrincipalTypeVO> principalTypes;
    private boolean ratesEnabled;
    private List<TransferStatusFlowWithStatusesVO> transferStatusFlows;

    /**
     * Returns the stored list, not a copy, so changes made through it alter this object; null
     * comes back if setChannels was never called.
     */
    public List<ChannelVO> getChannels() {
        return channels;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public List<PrincipalTypeVO> getPrincipalTypes() {
        return principalTypes;
    }

    public List<TransferStatusFlowWithStatusesVO> getTransferStatusFlows() {
        return transferStatusFlows;
    }

    public boolean isAllowDRateCreationValueCustomization() {
        return allowDRateCreationValueCustomization;
    }

    public boolean isDRateEnabled() {
        return dRateEnabled;
    }

    public boolean isFromUnlimitedAccount() {
        return fromUnlimitedAccount;
    }

    public boolean isRatesEnabled() {
        return ratesEnabled;
    }

    public void setAllowDRateCreationValueCustomization(final boolean allowDRateCreationValueCustomization) {
        this.allowDRateCreationValueCustomization = allowDRateCreationValueCustomization;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setDRateEnabled(final boolean dRateEnabled) {
        this.dRateEnabled = dRateEnabled;
    }

    public void setFromUnlimitedAccount(final boolean fromUnlimitedAccount) {
        this.fromUnlimitedAccount = fromUnlimitedAccount;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setPrincipalTypes(final List<PrincipalTypeVO> principalTypes) {
        this.principalTypes = principalTypes;
    }

    public void setRatesEnabled(final boolean ratesEnabled) {
        this.ratesEnabled = ratesEnabled;
    }

    /**
     * Stores the given list by reference, so later changes to it are visible through
     * getTransferStatusFlows.
     */
    public void setTransferStatusFlows(final List<TransferStatusFlowWithStatusesVO> transferStatusFlows) {
        this.transferStatusFlows = transferStatusFlows;
    }
}
