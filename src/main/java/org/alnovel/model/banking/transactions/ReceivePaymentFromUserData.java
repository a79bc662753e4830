/*
 * Carries what a receiver sees for a payment from a given user: that user as a BasicUserVO, the
 * payment types offered, and the PerformPaymentTypeData for one chosen type. It uses the same
 * PerformPaymentTypeData as PerformPaymentToOwnerData. All three fields are plain references that
 * are set and read directly, so each is null until set.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Data for receive payment from user.
 */
public class ReceivePaymentFromUserData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BasicUserVO, ReceivePaymentFromUserData> FROM = new Property<>(ReceivePaymentFromUserData.class, "from", BasicUserVO.class);
    public static final Property<PerformPaymentTypeData, ReceivePaymentFromUserData> PAYMENT_TYPE_DATA = new Property<>(ReceivePaymentFromUserData.class, "paymentTypeData", PerformPaymentTypeData.class);
    public static final ListProperty<TransferTypeWithCurrencyVO, ReceivePaymentFromUserData> PAYMENT_TYPES = new ListProperty<>(ReceivePaymentFromUserData.class, "paymentTypes", TransferTypeWithCurrencyVO.class);

    private BasicUserVO from;
    private PerformPaymentTypeData paymentTypeData;
    /**
     * The paymentTypes list is stored and returned as the same object, so a caller's changes to it
     * show through in this bean, and nothing checks that paymentTypeData matches one of its
     * entries.
     */
    private List<TransferTypeWithCurrencyVO> paymentTypes;

    public BasicUserVO getFrom() {
        return from;
    }

    public PerformPaymentTypeData getPaymentTypeData() {
        return paymentTypeData;
    }

    public List<TransferTypeWithCurrencyVO> getPaymentTypes() {
        return paymentTypes;
    }

    public void setFrom(final BasicUserVO from) {
        this.from = from;
    }

    public void setPaymentTypeData(final PerformPaymentTypeData paymentTypeData) {
        this.paymentTypeData = paymentTypeData;
    }

    public void setPaymentTypes(final List<TransferTypeWithCurrencyVO> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }
}
