/*
 * Extends transaction data with the authorization and feedback details of a payment: authorization
 * level data and type, the brokers involved in authorizing, the authorization records, the
 * feedback, and six permission flags. The flags are primitive booleans that read false until set,
 * while the lists and objects start null. Each value is exposed through a getter, a setter and a
 * static descriptor constant whose name string equals the field name.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.authorizations.TransactionAuthorizationVO;
import org.alnovel.model.users.references.TransactionFeedbackVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for base payment.
 */
public class BasePaymentData extends TransactionData {

    private static final long serialVersionUID = 1L;

    public static final Property<PaymentAuthorizationLevelData, BasePaymentData> AUTHORIZATION_LEVEL_DATA = new Property<>(BasePaymentData.class, "authorizationLevelData", PaymentAuthorizationLevelData.class);
    public static final Property<TransactionAuthorizationType, BasePaymentData> AUTHORIZATION_TYPE = new Property<>(BasePaymentData.class, "authorizationType", TransactionAuthorizationType.class);
    /**
     * The two list-valued descriptors, this one and AUTHORIZATIONS, use ListProperty with the
     * element type, and the backing lists keep the order they were given.
     */
    public static final ListProperty<UserVO, BasePaymentData> AUTHORIZING_BROKERS = new ListProperty<>(BasePaymentData.class, "authorizingBrokers", UserVO.class);
    /**
     * The six can-prefixed descriptors declare Boolean.class while their fields are primitive; the
     * getters use the is prefix, e.g. isCanAuthorize.
     */
    public static final Property<Boolean, BasePaymentData> CAN_AUTHORIZE = new Property<>(BasePaymentData.class, "canAuthorize", Boolean.class);
    public static final Property<Boolean, BasePaymentData> CAN_CANCEL_AUTHORIZATION = new Property<>(BasePaymentData.class, "canCancelAuthorization", Boolean.class);
    public static final Property<Boolean, BasePaymentData> CAN_DENY = new Property<>(BasePaymentData.class, "canDeny", Boolean.class);
    public static final Property<Boolean, BasePaymentData> CAN_GIVE_FEEDBACK = new Property<>(BasePaymentData.class, "canGiveFeedback", Boolean.class);
    public static final Property<Boolean, BasePaymentData> CAN_REPLY_FEEDBACK = new Property<>(BasePaymentData.class, "canReplyFeedback", Boolean.class);
    public static final Property<Boolean, BasePaymentData> CAN_VIEW_FEEDBACK = new Property<>(BasePaymentData.class, "canViewFeedback", Boolean.class);
    public static final ListProperty<TransactionAuthorizationVO, BasePaymentData> AUTHORIZATIONS = new ListProperty<>(BasePaymentData.class, "authorizations", TransactionAuthorizationVO.class);
    public static final Property<TransactionFeedbackVO, BasePaymentData> FEEDBACK = new Property<>(BasePaymentData.class, "feedback", TransactionFeedbackVO.class);

    /**
     * Authorization level data and authorization type are separate fields set independently;
     * nothing here keeps them consistent.
     */
    private PaymentAuthorizationLevelData authorizationLevelData;
    private TransactionAuthorizationType authorizationType;
    private List<UserVO> authorizingBrokers;
    /**
     * The six permission flags start false and change only through their setters.
     */
    private boolean canAuthorize;
    private boolean canCancelAuthorization;
    private boolean canDeny;
    private boolean canGiveFeedback;
    private boolean canReplyFeedback;
    private boolean canViewFeedback;
    /**
     * Held by reference: the setter stores the caller's list and the getter returns it, so adding
     * to the returned list changes this object.
     */
    private List<TransactionAuthorizationVO> authorizations;
    private TransactionFeedbackVO feedback;

    public PaymentAuthorizationLevelData getAuthorizationLevelData() {
        return authorizationLevelData;
    }

    public TransactionAuthorizationType getAuthorizationType() {
        return authorizationType;
    }

    /**
     * Returns null if never set, which differs from an empty list of authorizations.
     */
    public List<TransactionAuthorizationVO> getAuthorizations() {
        return authorizations;
    }

    public List<UserVO> getAuthorizingBrokers() {
        return authorizingBrokers;
    }

    /**
     * Null until set, whatever canViewFeedback holds; the flag and the feedback value are
     * independent.
     */
    public TransactionFeedbackVO getFeedback() {
        return feedback;
    }

    public boolean isCanAuthorize() {
        return canAuthorize;
    }

    public boolean isCanCancelAuthorization() {
        return canCancelAuthorization;
    }

    public boolean isCanDeny() {
        return canDeny;
    }

    public boolean isCanGiveFeedback() {
        return canGiveFeedback;
    }

    public boolean isCanReplyFeedback() {
        return canReplyFeedback;
    }

    public boolean isCanViewFeedback() {
        return canViewFeedback;
    }

    /**
     * Stores the reference as is; passing null clears it.
     */
    public void setAuthorizationLevelData(final PaymentAuthorizationLevelData authorizationLevelData) {
        this.authorizationLevelData = authorizationLevelData;
    }

    public void setAuthorizationType(final TransactionAuthorizationType authorizationType) {
        this.authorizationType = authorizationType;
    }

    public void setAuthorizations(final List<TransactionAuthorizationVO> authorizations) {
        this.authorizations = authorizations;
    }

    public void setAuthorizingBrokers(final List<UserVO> authorizingBrokers) {
        this.authorizingBrokers = authorizingBrokers;
    }

    /**
     * Takes a primitive, so unboxing a null Boolean argument at the call site throws
     * NullPointerException.
     */
    public void setCanAuthorize(final boolean canAuthorize) {
        this.canAuthorize = canAuthorize;
    }

    public void setCanCancelAuthorization(final boolean canCancelAuthorization) {
        this.canCancelAuthorization = canCancelAuthorization;
    }

    public void setCanDeny(final boolean canDeny) {
        this.canDeny = canDeny;
    }

    public void setCanGiveFeedback(final boolean canGiveFeedback) {
        this.canGiveFeedback = canGiveFeedback;
    }

    public void setCanReplyFeedback(final boolean canReplyFeedback) {
        this.canReplyFeedback = canReplyFeedback;
    }

    public void setCanViewFeedback(final boolean canViewFeedback) {
        this.canViewFeedback = canViewFeedback;
    }

    public void setFeedback(final TransactionFeedbackVO feedback) {
        this.feedback = feedback;
    }
}
