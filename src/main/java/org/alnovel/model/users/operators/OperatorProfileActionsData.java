/*
 * Lists what can be done on one operator's profile: a list of token permissions, fourteen boolean
 * flags for single actions and a list of statuses the operator may be moved to. Every member is a
 * plain stored value; nothing in the class derives one flag from another or checks the statuses
 * against anything.
 */
package org.alnovel.model.users.operators;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.TokenPermissionsVO;
import org.alnovel.model.users.users.UserStatus;

/**
 * Data for a operator profile actions.
 */
public class OperatorProfileActionsData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * TOKENS and POSSIBLE_NEW_STATUSES are list descriptors typed by element class; the rest use
     * Boolean.class over primitive fields.
     */
    public static final ListProperty<TokenPermissionsVO, OperatorProfileActionsData> TOKENS = new ListProperty<>(OperatorProfileActionsData.class, "tokens", TokenPermissionsVO.class);
    public static final Property<Boolean, OperatorProfileActionsData> MANAGE_PHONES = new Property<>(OperatorProfileActionsData.class, "managePhones", Boolean.class);
    /**
     * The registration flags come in a pair, resend email and manual validation, each set on its
     * own; neither implies the other.
     */
    public static final Property<Boolean, OperatorProfileActionsData> RESEND_REGISTRATION_VALIDATION_EMAIL = new Property<>(OperatorProfileActionsData.class, "resendRegistrationValidationEmail", Boolean.class);
    public static final Property<Boolean, OperatorProfileActionsData> MANUALLY_VALIDATE_REGISTRATION = new Property<>(OperatorProfileActionsData.class, "manuallyValidateRegistration", Boolean.class);
    public static final Property<Boolean, OperatorProfileActionsData> MANAGE_PASSWORDS = new Property<>(OperatorProfileActionsData.class, "managePasswords", Boolean.class);
    /**
     * Viewing trusted devices and disconnecting are separate flags; either can be set without the
     * other.
     */
    public static final Property<Boolean, OperatorProfileActionsData> VIEW_TRUSTED_DEVICES = new Property<>(OperatorProfileActionsData.class, "viewTrustedDevices", Boolean.class);
    public static final Property<Boolean, OperatorProfileActionsData> DISCONNECT = new Property<>(OperatorProfileActionsData.class, "disconnect", Boolean.class);
    /**
     * Resetting the security question is its own flag, with no tie to managePasswords.
     */
    public static final Property<Boolean, OperatorProfileActionsData> RESET_SECURITY_QUESTION = new Property<>(OperatorProfileActionsData.class, "resetSecurityQuestion", Boolean.class);
    public static final Property<Boolean, OperatorProfileActionsData> VIEW_NOTIFICATION_SETTINGS = new Property<>(OperatorProfileActionsData.class, "viewNotificationSettings", Boolean.class);
    /**
     * The email change pair mirrors the registration pair: resending the change email and
     * validating it by hand are independent flags.
     */
    public static final Property<Boolean, OperatorProfileActionsData> RESEND_EMAIL_CHANGE_EMAIL = new Property<>(OperatorProfileActionsData.class, "resendEmailChangeEmail", Boolean.class);
    public static final Property<Boolean, OperatorProfileActionsData> MANUALLY_VALIDATE_EMAIL = new Property<>(OperatorProfileActionsData.class, "manuallyValidateEmail", Boolean.class);
    public static final Property<Boolean, OperatorProfileActionsData> VIEW_GROUP_HISTORY = new Property<>(OperatorProfileActionsData.class, "viewGroupHistory", Boolean.class);
    /**
     * Records only whether the operator's OIDC authorizations may be viewed; the identity
     * providers flag below is separate.
     */
    public static final Property<Boolean, OperatorProfileActionsData> VIEW_OIDC_AUTHORIZATIONS = new Property<>(OperatorProfileActionsData.class, "viewOidcAuthorizations", Boolean.class);
    public static final Property<Boolean, OperatorProfileActionsData> VIEW_IDENTITY_PROVIDERS = new Property<>(OperatorProfileActionsData.class, "viewIdentityProviders", Boolean.class);
    /**
     * Group history and status history are separate view flags; setting one leaves the other
     * false.
     */
    public static final Property<Boolean, OperatorProfileActionsData> VIEW_STATUS_HISTORY = new Property<>(OperatorProfileActionsData.class, "viewStatusHistory", Boolean.class);
    /**
     * Element type is UserStatus; the list may be empty, null or hold repeats, as nothing here
     * filters it.
     */
    public static final ListProperty<UserStatus, OperatorProfileActionsData> POSSIBLE_NEW_STATUSES = new ListProperty<>(OperatorProfileActionsData.class, "possibleNewStatuses", UserStatus.class);

    /**
     * Null until set, like the statuses list; callers should test for null before looping.
     */
    private List<TokenPermissionsVO> tokens;
    /**
     * Every flag below is a primitive boolean, so a new instance offers no action until each flag
     * is set true.
     */
    private boolean managePhones;
    private boolean resendRegistrationValidationEmail;
    private boolean manuallyValidateRegistration;
    private boolean managePasswords;
    private boolean viewTrustedDevices;
    private boolean disconnect;
    private boolean resetSecurityQuestion;
    private boolean viewNotificationSettings;
    private boolean resendEmailChangeEmail;
    private boolean manuallyValidateEmail;
    private boolean viewGroupHistory;
    private boolean viewOidcAuthorizations;
    private boolean viewIdentityProviders;
    private boolean viewStatusHistory;
    /**
     * The list's order is kept as the caller gave it, since the setter stores the reference
     * unchanged.
     */
    private List<UserStatus> possibleNewStatuses;

    /**
     * Returns the stored list itself, so edits through it change this object.
     */
    public List<UserStatus> getPossibleNewStatuses() {
        return possibleNewStatuses;
    }

    public List<TokenPermissionsVO> getTokens() {
        return tokens;
    }

    /**
     * Read with an is prefix because the field is a primitive boolean; the descriptor still names
     * it disconnect.
     */
    public boolean isDisconnect() {
        return disconnect;
    }

    public boolean isManagePasswords() {
        return managePasswords;
    }

    public boolean isManagePhones() {
        return managePhones;
    }

    public boolean isManuallyValidateEmail() {
        return manuallyValidateEmail;
    }

    public boolean isManuallyValidateRegistration() {
        return manuallyValidateRegistration;
    }

    public boolean isResendEmailChangeEmail() {
        return resendEmailChangeEmail;
    }

    public boolean isResendRegistrationValidationEmail() {
        return resendRegistrationValidationEmail;
    }

    public boolean isResetSecurityQuestion() {
        return resetSecurityQuestion;
    }

    public boolean isViewGroupHistory() {
        return viewGroupHistory;
    }

    public boolean isViewIdentityProviders() {
        return viewIdentityProviders;
    }

    public boolean isViewNotificationSettings() {
        return viewNotificationSettings;
    }

    public boolean isViewOidcAuthorizations() {
        return viewOidcAuthorizations;
    }

    public boolean isViewStatusHistory() {
        return viewStatusHistory;
    }

    public boolean isViewTrustedDevices() {
        return viewTrustedDevices;
    }

    /**
     * Setters take primitives; passing a null Boolean throws when unboxed, before this method
     * runs.
     */
    public void setDisconnect(final boolean disconnect) {
        this.disconnect = disconnect;
    }

    public void setManagePasswords(final boolean managePasswords) {
        this.managePasswords = managePasswords;
    }

    public void setManagePhones(final boolean managePhones) {
        this.managePhones = managePhones;
    }

    public void setManuallyValidateEmail(final boolean manuallyValidateEmail) {
        this.manuallyValidateEmail = manuallyValidateEmail;
    }

    public void setManuallyValidateRegistration(final boolean manuallyValidateRegistration) {
        this.manuallyValidateRegistration = manuallyValidateRegistration;
    }

    /**
     * Replaces the whole list reference; a previous list is dropped, and null is accepted.
     */
    public void setPossibleNewStatuses(final List<UserStatus> possibleNewStatuses) {
        this.possibleNewStatuses = possibleNewStatuses;
    }

    public void setResendEmailChangeEmail(final boolean resendEmailChangeEmail) {
        this.resendEmailChangeEmail = resendEmailChangeEmail;
    }

    public void setResendRegistrationValidationEmail(final boolean resendRegistrationValidationEmail) {
        this.resendRegistrationValidationEmail = resendRegistrationValidationEmail;
    }

    public void setResetSecurityQuestion(final boolean resetSecurityQuestion) {
        this.resetSecurityQuestion = resetSecurityQuestion;
    }

    /**
     * Stores the token list as given, with no copy, null check or removal of repeats.
     */
    public void setTokens(final List<TokenPermissionsVO> tokens) {
        this.tokens = tokens;
    }

    public void setViewGroupHistory(final boolean viewGroupHistory) {
        this.viewGroupHistory = viewGroupHistory;
    }

    public void setViewIdentityProviders(final boolean viewIdentityProviders) {
        this.viewIdentityProviders = viewIdentityProviders;
    }

    public void setViewNotificationSettings(final boolean viewNotificationSettings) {
        this.viewNotificationSettings = viewNotificationSettings;
    }

    public void setViewOidcAuthorizations(final boolean viewOidcAuthorizations) {
        this.viewOidcAuthorizations = viewOidcAuthorizations;
    }

    public void setViewStatusHistory(final boolean viewStatusHistory) {
        this.viewStatusHistory = viewStatusHistory;
    }

    /**
     * Like the other setters, overwrites only its own field, with no side effect on any other
     * flag.
     */
    public void setViewTrustedDevices(final boolean viewTrustedDevices) {
        this.viewTrustedDevices = viewTrustedDevices;
    }
}
