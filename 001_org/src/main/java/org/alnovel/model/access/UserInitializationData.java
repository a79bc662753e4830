package org.alnovel.model.access;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.login.UserAuthVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.recordtypes.SystemRecordTypeVO;
import org.alnovel.model.users.recordtypes.UserRecordTypeVO;
import org.alnovel.model.users.users.RegionalSettingsDTO;

/**
 * The initialization data for a logged user.
 */
public class UserInitializationData extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean canHaveContactInfos;
    private boolean canSearchSharedRecordFields;
    private boolean canViewProducts;
    private NetworkVO currentNetwork;
    private List<RunnableCustomOperationVO> customOperations;
    private boolean global;
    private boolean globalAdminOnNetwork;
    private boolean globalSystemAdmin;
    private String globalUrl;
    private boolean hasOperatorGroupsRequiringPaymentAuthorization;
    private boolean hasQuickAccessItems;
    private boolean hasTrustedDevices;
    private List<IdentityProviderVO> identityProviders;
    private List<PrincipalTypeVO> myAccessClientTypes;
    private List<UserRecordTypeVO> myRecordTypes;
    private List<NetworkVO> networks;
    private RegionalSettingsDTO regionalSettings;
    private boolean restrictedOperatorAuthorize;
    private boolean restrictedOperatorRequiresAuthorization;
    private List<RecordVO> singleFormRecords;
    private List<SystemRecordTypeVO> systemRecordTypes;
    private UserAuthVO user;
    private List<PrincipalTypeVO> userAccessClientTypes;
    private List<UserRecordTypeVO> userRecordTypes;
    private List<AccountVO> visibleAccounts;
    private List<CustomWizardVO> wizards;

    public NetworkVO getCurrentNetwork() {
        return currentNetwork;
    }

    public List<RunnableCustomOperationVO> getCustomOperations() {
        return customOperations;
    }

    public String getGlobalUrl() {
        return globalUrl;
    }

    public List<IdentityProviderVO> getIdentityProviders() {
        return identityProviders;
    }

    public List<PrincipalTypeVO> getMyAccessClientTypes() {
        return myAccessClientTypes;
    }

    public List<UserRecordTypeVO> getMyRecordTypes() {
        return myRecordTypes;
    }

    public List<NetworkVO> getNetworks() {
        return networks;
    }

    public RegionalSettingsDTO getRegionalSettings() {
        return regionalSettings;
    }

    public List<RecordVO> getSingleFormRecords() {
        return singleFormRecords;
    }

    public List<SystemRecordTypeVO> getSystemRecordTypes() {
        return systemRecordTypes;
    }

    public UserAuthVO getUser() {
        return user;
    }

    public List<PrincipalTypeVO> getUserAccessClientTypes() {
        return userAccessClientTypes;
    }

    public List<UserRecordTypeVO> getUserRecordTypes() {
        return userRecordTypes;
    }

    public List<AccountVO> getVisibleAccounts() {
        return visibleAccounts;
    }

    public List<CustomWizardVO> getWizards() {
        return wizards;
    }

    public boolean isCanHaveContactInfos() {
        return canHaveContactInfos;
    }

    public boolean isCanSearchSharedRecordFields() {
        return canSearchSharedRecordFields;
    }

    public boolean isCanViewProducts() {
        return canViewProducts;
    }

    public boolean isGlobal() {
        return global;
    }

    public boolean isGlobalAdminOnNetwork() {
        return globalAdminOnNetwork;
    }

    public boolean isGlobalSystemAdmin() {
        return globalSystemAdmin;
    }

    public boolean isHasOperatorGroupsRequiringPaymentAuthorization() {
        return hasOperatorGroupsRequiringPaymentAuthorization;
    }

    public boolean isHasQuickAccessItems() {
        return hasQuickAccessItems;
    }

    public boolean isHasTrustedDevices() {
        return hasTrustedDevices;
    }

    public boolean isRestrictedOperatorAuthorize() {
        return restrictedOperatorAuthorize;
    }

    public boolean isRestrictedOperatorRequiresAuthorization() {
        return restrictedOperatorRequiresAuthorization;
    }

    public void setCanHaveContactInfos(final boolean canHaveContactInfos) {
        this.canHaveContactInfos = canHaveContactInfos;
    }

    public void setCanSearchSharedRecordFields(final boolean canSearchSharedRecordFields) {
        this.canSearchSharedRecordFields = canSearchSharedRecordFields;
    }

    public void setCanViewProducts(final boolean canViewProducts) {
        this.canViewProducts = canViewProducts;
    }

    public void setCurrentNetwork(final NetworkVO currentNetwork) {
        this.currentNetwork = currentNetwork;
    }

    public void setCustomOperations(final List<RunnableCustomOperationVO> customOperations) {
        this.customOperations = customOperations;
    }

    public void setGlobal(final boolean global) {
        this.global = global;
    }

    public void setGlobalAdminOnNetwork(final boolean globalAdminOnNetwork) {
        this.globalAdminOnNetwork = globalAdminOnNetwork;
    }

    public void setGlobalSystemAdmin(final boolean globalSystemAdmin) {
        this.globalSystemAdmin = globalSystemAdmin;
    }

    public void setGlobalUrl(final String globalUrl) {
        this.globalUrl = globalUrl;
    }

    public void setHasOperatorGroupsRequiringPaymentAuthorization(final boolean hasOperatorGroupsRequiringPaymentAuthorization) {
        this.hasOperatorGroupsRequiringPaymentAuthorization = hasOperatorGroupsRequiringPaymentAuthorization;
    }

    public void setHasQuickAccessItems(final boolean hasQuickAccessItems) {
        this.hasQuickAccessItems = hasQuickAccessItems;
    }

    public void setHasTrustedDevices(final boolean hasTrustedDevices) {
        this.hasTrustedDevices = hasTrustedDevices;
    }

    public void setIdentityProviders(final List<IdentityProviderVO> identityProviders) {
        this.identityProviders = identityProviders;
    }

    public void setMyAccessClientTypes(final List<PrincipalTypeVO> myAccessClientTypes) {
        this.myAccessClientTypes = myAccessClientTypes;
    }

    public void setMyRecordTypes(final List<UserRecordTypeVO> myRecordTypes) {
        this.myRecordTypes = myRecordTypes;
    }

    public void setNetworks(final List<NetworkVO> networks) {
        this.networks = networks;
    }

    public void setRegionalSettings(final RegionalSettingsDTO regionalSettings) {
        this.regionalSettings = regionalSettings;
    }

    public void setRestrictedOperatorAuthorize(final boolean restrictedOperatorAuthorize) {
        this.restrictedOperatorAuthorize = restrictedOperatorAuthorize;
    }

    public void setRestrictedOperatorRequiresAuthorization(final boolean restrictedOperatorRequiresAuthorization) {
        this.restrictedOperatorRequiresAuthorization = restrictedOperatorRequiresAuthorization;
    }

    public void setSingleFormRecords(final List<RecordVO> singleFormRecords) {
        this.singleFormRecords = singleFormRecords;
    }

    public void setSystemRecordTypes(final List<SystemRecordTypeVO> systemRecordTypes) {
        this.systemRecordTypes = systemRecordTypes;
    }

    public void setUser(final UserAuthVO user) {
        this.user = user;
    }

    public void setUserAccessClientTypes(final List<PrincipalTypeVO> userAccessClientTypes) {
        this.userAccessClientTypes = userAccessClientTypes;
    }

    public void setUserRecordTypes(final List<UserRecordTypeVO> userRecordTypes) {
        this.userRecordTypes = userRecordTypes;
    }

    public void setVisibleAccounts(final List<AccountVO> visibleAccounts) {
        this.visibleAccounts = visibleAccounts;
    }

    public void setWizards(final List<CustomWizardVO> wizards) {
        this.wizards = wizards;
    }

}
