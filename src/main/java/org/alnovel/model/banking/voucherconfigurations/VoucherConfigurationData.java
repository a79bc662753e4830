/*
 * Extends EntityData for VoucherConfigurationDTO with four lists of TransferTypeVO and an info URL
 * string. Each list matches, by name, one single TransferTypeVO field of VoucherConfigurationDTO,
 * for example buyTypes with buyType. Nothing here checks that a DTO's chosen type appears in the
 * matching list.
 */
package org.alnovel.model.banking.voucherconfigurations;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Data for voucher configuration.
 */
public class VoucherConfigurationData extends EntityData<VoucherConfigurationDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * ListProperty takes the element class, TransferTypeVO, not List. The four list constants
     * differ only in their name strings.
     */
    public static final ListProperty<TransferTypeVO, VoucherConfigurationData> BUY_TYPES = new ListProperty<>(VoucherConfigurationData.class, "buyTypes", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, VoucherConfigurationData> REDEEM_TYPES = new ListProperty<>(VoucherConfigurationData.class, "redeemTypes", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, VoucherConfigurationData> REFUND_TYPES = new ListProperty<>(VoucherConfigurationData.class, "refundTypes", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, VoucherConfigurationData> TOP_UP_TYPES = new ListProperty<>(VoucherConfigurationData.class, "topUpTypes", TransferTypeVO.class);
    public static final Property<String, VoucherConfigurationData> VOUCHER_INFO_URL = new Property<>(VoucherConfigurationData.class, "voucherInfoUrl", String.class);

    /**
     * Lists start null rather than empty, so a getter on a fresh object returns null.
     */
    private List<TransferTypeVO> buyTypes;
    private List<TransferTypeVO> redeemTypes;
    private List<TransferTypeVO> refundTypes;
    private List<TransferTypeVO> topUpTypes;
    /**
     * Stored as a plain String; nothing checks that it is a well-formed URL.
     */
    private String voucherInfoUrl;

    public List<TransferTypeVO> getBuyTypes() {
        return buyTypes;
    }

    public List<TransferTypeVO> getRedeemTypes() {
        return redeemTypes;
    }

    public List<TransferTypeVO> getRefundTypes() {
        return refundTypes;
    }

    public List<TransferTypeVO> getTopUpTypes() {
        return topUpTypes;
    }

    public String getVoucherInfoUrl() {
        return voucherInfoUrl;
    }

    /**
     * Keeps the caller's list by reference without copying; the other list setters behave the same
     * way.
     */
    public void setBuyTypes(final List<TransferTypeVO> buyTypes) {
        this.buyTypes = buyTypes;
    }

    public void setRedeemTypes(final List<TransferTypeVO> redeemTypes) {
        this.redeemTypes = redeemTypes;
    }

    public void setRefundTypes(final List<TransferTypeVO> refundTypes) {
        this.refundTypes = refundTypes;
    }

    public void setTopUpTypes(final List<TransferTypeVO> topUpTypes) {
        this.topUpTypes = topUpTypes;
    }

    public void setVoucherInfoUrl(final String voucherInfoUrl) {
        this.voucherInfoUrl = voucherInfoUrl;
    }
}
