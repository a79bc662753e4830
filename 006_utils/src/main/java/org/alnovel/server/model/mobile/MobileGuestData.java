package org.alnovel.server.model.mobile;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.groups.InitialGroupVO;

/**
 * Data of mobile guest.
 */
public class MobileGuestData extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean allowQuickPayment;
    private Object approvalData;
    private List<InitialGroupVO> groupsForRegistration;
    private Object loginData;
    private CustomWizardVO mediumScreenRegistrationWizard;
    private CustomWizardVO smallScreenRegistrationWizard;
    private boolean welcomePageEnabled;

    public Object getApprovalData() {
        return approvalData;
    }

    public List<InitialGroupVO> getGroupsForRegistration() {
        return groupsForRegistration;
    }

    public Object getLoginData() {
        return loginData;
    }

    public CustomWizardVO getMediumScreenRegistrationWizard() {
        return mediumScreenRegistrationWizard;
    }

    public CustomWizardVO getSmallScreenRegistrationWizard() {
        return smallScreenRegistrationWizard;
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

    public void setApprovalData(final Object approvalData) {
        this.approvalData = approvalData;
    }

    public void setGroupsForRegistration(final List<InitialGroupVO> groupsForRegistration) {
        this.groupsForRegistration = groupsForRegistration;
    }

    public void setLoginData(final Object loginData) {
        this.loginData = loginData;
    }

    public void setMediumScreenRegistrationWizard(final CustomWizardVO mediumScreenRegistrationWizard) {
        this.mediumScreenRegistrationWizard = mediumScreenRegistrationWizard;
    }

    public void setSmallScreenRegistrationWizard(final CustomWizardVO smallScreenRegistrationWizard) {
        this.smallScreenRegistrationWizard = smallScreenRegistrationWizard;
    }

    public void setWelcomePageEnabled(final boolean welcomePageEnabled) {
        this.welcomePageEnabled = welcomePageEnabled;
    }
}
