/*
 * Mutable holder for the values BaseMobileData carries for a guest, with one private field per
 * value and a plain getter and setter for each. No accessor validates, copies or derives anything,
 * so fields can be filled in any order and each keeps whatever was last set. Unset object fields
 * read back as null.
 */
package org.alnovel.server.model.mobile;

import java.util.List;

import org.alnovel.model.TranslatableUIElementResultVO;
import org.alnovel.model.access.LoginData;
import org.alnovel.model.access.devices.DeviceConfirmationApprovalData;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.groups.InitialGroupVO;

/**
 * Data of mobile guest.
 */
public class MobileGuestData extends BaseMobileData {

    /**
     * Java serialization version for this class; changing it makes data serialized under the old
     * value fail to read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * allowQuickPayment and welcomePageEnabled are primitives, so a fresh instance reports false
     * for both until their setters run.
     */
    private boolean allowQuickPayment;
    private DeviceConfirmationApprovalData approvalData;
    /**
     * Stored by reference: the getter returns this same list, so changes made through it show up
     * here, and a null list stays null rather than becoming empty.
     */
    private List<InitialGroupVO> groupsForRegistration;
    private LoginData loginData;
    private TranslatableUIElementResultVO loginFooter;
    private TranslatableUIElementResultVO loginHeader;
    /**
     * There are two independent wizard slots, one per screen size; nothing here falls back from
     * one to the other when one of them is null.
     */
    private CustomWizardVO mediumScreenRegistrationWizard;
    private CustomWizardVO smallScreenRegistrationWizard;
    /**
     * The welcomePage content and the welcomePageEnabled flag are set separately, and setting one
     * never changes the other.
     */
    private TranslatableUIElementResultVO welcomePage;
    private boolean welcomePageEnabled;

    public DeviceConfirmationApprovalData getApprovalData() {
        return approvalData;
    }

    public List<InitialGroupVO> getGroupsForRegistration() {
        return groupsForRegistration;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public TranslatableUIElementResultVO getLoginFooter() {
        return loginFooter;
    }

    public TranslatableUIElementResultVO getLoginHeader() {
        return loginHeader;
    }

    public CustomWizardVO getMediumScreenRegistrationWizard() {
        return mediumScreenRegistrationWizard;
    }

    public CustomWizardVO getSmallScreenRegistrationWizard() {
        return smallScreenRegistrationWizard;
    }

    public TranslatableUIElementResultVO getWelcomePage() {
        return welcomePage;
    }

    public boolean isAllowQuickPayment() {
        return allowQuickPayment;
    }

    public boolean isWelcomePageEnabled() {
        return welcomePageEnabled;
    }

    public void setAllowQuickPayment(final boolean allowQuickPayment) {
        this.allowQuickPayment = allowQuickPayment;
    }

    public void setApprovalData(final DeviceConfirmationApprovalData approvalData) {
        this.approvalData = approvalData;
    }

    public void setGroupsForRegistration(final List<InitialGroupVO> groupsForRegistration) {
        this.groupsForRegistration = groupsForRegistration;
    }

    public void setLoginData(final LoginData loginData) {
        this.loginData = loginData;
    }

    public void setLoginFooter(final TranslatableUIElementResultVO loginFooter) {
        this.loginFooter = loginFooter;
    }

    public void setLoginHeader(final TranslatableUIElementResultVO loginHeader) {
        this.loginHeader = loginHeader;
    }

    public void setMediumScreenRegistrationWizard(final CustomWizardVO mediumScreenRegistrationWizard) {
        this.mediumScreenRegistrationWizard = mediumScreenRegistrationWizard;
    }

    public void setSmallScreenRegistrationWizard(final CustomWizardVO smallScreenRegistrationWizard) {
        this.smallScreenRegistrationWizard = smallScreenRegistrationWizard;
    }

    public void setWelcomePage(final TranslatableUIElementResultVO welcomePage) {
        this.welcomePage = welcomePage;
    }

    public void setWelcomePageEnabled(final boolean welcomePageEnabled) {
        this.welcomePageEnabled = welcomePageEnabled;
    }
}
