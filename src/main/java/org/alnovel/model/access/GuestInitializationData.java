/*
 * Groups values for a visitor who is not logged in: two menu labels, login data, a registration
 * wizard for each screen size, the initial groups on offer and two flags. All of them are plain
 * accessor pairs. Nothing here chooses a wizard for a screen size or filters the groups, so that
 * work falls to whoever reads the object. InitializationData carries one instance of this class in
 * its guestData field.
 */
package org.alnovel.model.access;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.groups.InitialGroupVO;

/**
 * The initialization data for guests.
 */
public class GuestInitializationData extends Bean {

    private static final long serialVersionUID = 1L;

    private String communityMenuLabel;
    /**
     * Three separate wizard references for large, medium and small screens. Any of them may be
     * null, and the same CustomWizardVO object can be set in more than one.
     */
    private CustomWizardVO largeScreenRegistrationWizard;
    /**
     * LoginData is stored by reference, as received, with no copy or null check.
     */
    private LoginData loginData;
    private String marketplaceMenuLabel;
    private CustomWizardVO mediumScreenRegistrationWizard;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through the
     * getter, and a null list stays null.
     */
    private List<InitialGroupVO> possibleInitialGroups;
    private CustomWizardVO smallScreenRegistrationWizard;
    /**
     * Both flags are primitives that default to false. An instance whose setters never ran
     * therefore returns false from both isUseLeftSpace and isUnauthorizedAddress.
     */
    private boolean useLeftSpace;
    private boolean unauthorizedAddress;

    public String getCommunityMenuLabel() {
        return communityMenuLabel;
    }

    public CustomWizardVO getLargeScreenRegistrationWizard() {
        return largeScreenRegistrationWizard;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public String getMarketplaceMenuLabel() {
        return marketplaceMenuLabel;
    }

    public CustomWizardVO getMediumScreenRegistrationWizard() {
        return mediumScreenRegistrationWizard;
    }

    public List<InitialGroupVO> getPossibleInitialGroups() {
        return possibleInitialGroups;
    }

    public CustomWizardVO getSmallScreenRegistrationWizard() {
        return smallScreenRegistrationWizard;
    }

    public boolean isUnauthorizedAddress() {
        return unauthorizedAddress;
    }

    public boolean isUseLeftSpace() {
        return useLeftSpace;
    }

    public void setCommunityMenuLabel(final String communityMenuLabel) {
        this.communityMenuLabel = communityMenuLabel;
    }

    public void setLargeScreenRegistrationWizard(final CustomWizardVO largeScreenRegistrationWizard) {
        this.largeScreenRegistrationWizard = largeScreenRegistrationWizard;
    }

    public void setLoginData(final LoginData loginData) {
        this.loginData = loginData;
    }

    public void setMarketplaceMenuLabel(final String marketplaceMenuLabel) {
        this.marketplaceMenuLabel = marketplaceMenuLabel;
    }

    public void setMediumScreenRegistrationWizard(final CustomWizardVO mediumScreenRegistrationWizard) {
        this.mediumScreenRegistrationWizard = mediumScreenRegistrationWizard;
    }

    public void setPossibleInitialGroups(final List<InitialGroupVO> possibleInitialGroups) {
        this.possibleInitialGroups = possibleInitialGroups;
    }

    public void setSmallScreenRegistrationWizard(final CustomWizardVO smallScreenRegistrationWizard) {
        this.smallScreenRegistrationWizard = smallScreenRegistrationWizard;
    }

    public void setUnauthorizedAddress(final boolean unauthorizedAddress) {
        this.unauthorizedAddress = unauthorizedAddress;
    }

    public void setUseLeftSpace(final boolean useLeftSpace) {
        this.useLeftSpace = useLeftSpace;
    }

}
