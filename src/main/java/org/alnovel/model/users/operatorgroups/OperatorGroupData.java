/*
 * Bundles data about an operator group: the generic base is parameterised with the operator group
 * DTO, and this class adds fourteen boolean flags and two lists, of record types and of custom
 * operations. The flags sit beside the DTO's own flags, such as receive, request and chargeback
 * payments, but nothing here ties the two together or checks one against the other. Each accessor
 * only stores or returns its field.
 */
package org.alnovel.model.users.operatorgroups;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data for a operator group.
 */
public class OperatorGroupData extends EntityData<OperatorGroupDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Descriptors are keyed by the same strings as the fields; keep them in step when renaming, as
     * nothing in this class links them otherwise.
     */
    public static final Property<Boolean, OperatorGroupData> CAN_HAVE_MESSAGES = new Property<>(OperatorGroupData.class, "canHaveMessages", Boolean.class);
    public static final Property<Boolean, OperatorGroupData> CAN_HAVE_NOTIFICATIONS = new Property<>(OperatorGroupData.class, "canHaveNotifications", Boolean.class);
    /**
     * CAN_RECEIVE_PAYMENTS, CAN_REQUEST_PAYMENTS and CAN_CHARGEBACK_PAYMENTS share names with the
     * receivePayments, requestPayments and chargebackPayments flags on the group DTO, yet are
     * separate fields; setting one does not change the other.
     */
    public static final Property<Boolean, OperatorGroupData> CAN_RECEIVE_PAYMENTS = new Property<>(OperatorGroupData.class, "canReceivePayments", Boolean.class);
    public static final Property<Boolean, OperatorGroupData> CAN_REQUEST_PAYMENTS = new Property<>(OperatorGroupData.class, "canRequestPayments", Boolean.class);
    public static final Property<Boolean, OperatorGroupData> CAN_CHARGEBACK_PAYMENTS = new Property<>(OperatorGroupData.class, "canChargebackPayments", Boolean.class);
    /**
     * Managing and viewing advertisements are separate flags; nothing here makes manage imply
     * view.
     */
    public static final Property<Boolean, OperatorGroupData> CAN_MANAGE_ADVERTISEMENTS = new Property<>(OperatorGroupData.class, "canManageAdvertisements", Boolean.class);
    public static final Property<Boolean, OperatorGroupData> CAN_VIEW_ADVERTISEMENTS = new Property<>(OperatorGroupData.class, "canViewAdvertisements", Boolean.class);
    /**
     * Like the payment flags, this is a distinct value from the voucherTransactions flag on the
     * DTO.
     */
    public static final Property<Boolean, OperatorGroupData> CAN_PERFORM_VOUCHER_TRANSACTIONS = new Property<>(OperatorGroupData.class, "canPerformVoucherTransactions", Boolean.class);
    /**
     * RECORD_TYPES and CUSTOM_OPERATIONS are list descriptors keyed by element type.
     */
    public static final ListProperty<RecordTypeVO, OperatorGroupData> RECORD_TYPES = new ListProperty<>(OperatorGroupData.class, "recordTypes", RecordTypeVO.class);
    /**
     * The four token principal type flags are independent; any mix of enable, block, unblock and
     * cancel may be set.
     */
    public static final Property<Boolean, OperatorGroupData> CAN_ENABLE_TOKEN_PRINCIPAL_TYPES = new Property<>(OperatorGroupData.class, "canEnableTokenPrincipalTypes", Boolean.class);
    public static final Property<Boolean, OperatorGroupData> CAN_BLOCK_TOKEN_PRINCIPAL_TYPES = new Property<>(OperatorGroupData.class, "canBlockTokenPrincipalTypes", Boolean.class);
    public static final Property<Boolean, OperatorGroupData> CAN_UNBLOCK_TOKEN_PRINCIPAL_TYPES = new Property<>(OperatorGroupData.class, "canUnblockTokenPrincipalTypes", Boolean.class);
    public static final Property<Boolean, OperatorGroupData> CAN_CANCEL_TOKEN_PRINCIPAL_TYPES = new Property<>(OperatorGroupData.class, "canCancelTokenPrincipalTypes", Boolean.class);
    public static final ListProperty<CustomOperationVO, OperatorGroupData> CUSTOM_OPERATIONS = new ListProperty<>(OperatorGroupData.class, "customOperations", CustomOperationVO.class);
    /**
     * BROKER and VOUCHER_TOP_UP_ENABLED follow the same pattern as the capability flags but carry
     * no can prefix, so their getters are isBroker and isVoucherTopUpEnabled.
     */
    public static final Property<Boolean, OperatorGroupData> BROKER = new Property<>(OperatorGroupData.class, "broker", Boolean.class);
    public static final Property<Boolean, OperatorGroupData> VOUCHER_TOP_UP_ENABLED = new Property<>(OperatorGroupData.class, "voucherTopUpEnabled", Boolean.class);

    /**
     * All flags are primitive booleans: a new instance has every one false, and they cannot hold
     * null even though the descriptors use Boolean.class.
     */
    private boolean canHaveMessages;
    private boolean canHaveNotifications;
    private boolean canReceivePayments;
    private boolean canRequestPayments;
    private boolean canChargebackPayments;
    private boolean canManageAdvertisements;
    private boolean canViewAdvertisements;
    private boolean canPerformVoucherTransactions;
    /**
     * Starts null, not empty, until the setter is called.
     */
    private List<RecordTypeVO> recordTypes;
    private boolean canEnableTokenPrincipalTypes;
    private boolean canBlockTokenPrincipalTypes;
    private boolean canUnblockTokenPrincipalTypes;
    private boolean canCancelTokenPrincipalTypes;
    /**
     * Also null until set; the setter keeps the caller's list without copying it.
     */
    private List<CustomOperationVO> customOperations;
    private boolean broker;
    private boolean voucherTopUpEnabled;

    public List<CustomOperationVO> getCustomOperations() {
        return customOperations;
    }

    /**
     * Returns the stored reference itself, so a caller that edits the list edits this object's
     * list.
     */
    public List<RecordTypeVO> getRecordTypes() {
        return recordTypes;
    }

    public boolean isBroker() {
        return broker;
    }

    public boolean isCanBlockTokenPrincipalTypes() {
        return canBlockTokenPrincipalTypes;
    }

    public boolean isCanCancelTokenPrincipalTypes() {
        return canCancelTokenPrincipalTypes;
    }

    public boolean isCanChargebackPayments() {
        return canChargebackPayments;
    }

    public boolean isCanEnableTokenPrincipalTypes() {
        return canEnableTokenPrincipalTypes;
    }

    public boolean isCanHaveMessages() {
        return canHaveMessages;
    }

    public boolean isCanHaveNotifications() {
        return canHaveNotifications;
    }

    public boolean isCanManageAdvertisements() {
        return canManageAdvertisements;
    }

    public boolean isCanPerformVoucherTransactions() {
        return canPerformVoucherTransactions;
    }

    public boolean isCanReceivePayments() {
        return canReceivePayments;
    }

    public boolean isCanRequestPayments() {
        return canRequestPayments;
    }

    public boolean isCanUnblockTokenPrincipalTypes() {
        return canUnblockTokenPrincipalTypes;
    }

    public boolean isCanViewAdvertisements() {
        return canViewAdvertisements;
    }

    public boolean isVoucherTopUpEnabled() {
        return voucherTopUpEnabled;
    }

    /**
     * Setters take primitive booleans, so a boxed null passed by a caller would fail when unboxed
     * before reaching this method.
     */
    public void setBroker(final boolean broker) {
        this.broker = broker;
    }

    public void setCanBlockTokenPrincipalTypes(final boolean canBlockTokenPrincipalTypes) {
        this.canBlockTokenPrincipalTypes = canBlockTokenPrincipalTypes;
    }

    public void setCanCancelTokenPrincipalTypes(final boolean canCancelTokenPrincipalTypes) {
        this.canCancelTokenPrincipalTypes = canCancelTokenPrincipalTypes;
    }

    public void setCanChargebackPayments(final boolean canChargebackPayments) {
        this.canChargebackPayments = canChargebackPayments;
    }

    public void setCanEnableTokenPrincipalTypes(final boolean canEnableTokenPrincipalTypes) {
        this.canEnableTokenPrincipalTypes = canEnableTokenPrincipalTypes;
    }

    public void setCanHaveMessages(final boolean canHaveMessages) {
        this.canHaveMessages = canHaveMessages;
    }

    public void setCanHaveNotifications(final boolean canHaveNotifications) {
        this.canHaveNotifications = canHaveNotifications;
    }

    public void setCanManageAdvertisements(final boolean canManageAdvertisements) {
        this.canManageAdvertisements = canManageAdvertisements;
    }

    public void setCanPerformVoucherTransactions(final boolean canPerformVoucherTransactions) {
        this.canPerformVoucherTransactions = canPerformVoucherTransactions;
    }

    public void setCanReceivePayments(final boolean canReceivePayments) {
        this.canReceivePayments = canReceivePayments;
    }

    public void setCanRequestPayments(final boolean canRequestPayments) {
        this.canRequestPayments = canRequestPayments;
    }

    public void setCanUnblockTokenPrincipalTypes(final boolean canUnblockTokenPrincipalTypes) {
        this.canUnblockTokenPrincipalTypes = canUnblockTokenPrincipalTypes;
    }

    public void setCanViewAdvertisements(final boolean canViewAdvertisements) {
        this.canViewAdvertisements = canViewAdvertisements;
    }

    /**
     * Replaces the list reference; an earlier list is dropped, not merged, and null is accepted.
     */
    public void setCustomOperations(final List<CustomOperationVO> customOperations) {
        this.customOperations = customOperations;
    }

    /**
     * Same rule as for custom operations: a plain reference swap with no copy or null check.
     */
    public void setRecordTypes(final List<RecordTypeVO> recordTypes) {
        this.recordTypes = recordTypes;
    }

    /**
     * Stores the flag only; nothing here requires canPerformVoucherTransactions to be true when
     * top-up is enabled.
     */
    public void setVoucherTopUpEnabled(final boolean voucherTopUpEnabled) {
        this.voucherTopUpEnabled = voucherTopUpEnabled;
    }
}
