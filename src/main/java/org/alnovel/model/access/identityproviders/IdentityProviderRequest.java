/*
 * Describes one request to an identity provider: the provider, the request type, an optional group
 * and wizard execution, and the user agent id. The class only stores these values.
 */
package org.alnovel.model.access.identityproviders;

import org.alnovel.model.Bean;
import org.alnovel.model.users.groups.GroupVO;

/**
 * A request to an identity provider, to log in, link or register a user.
 */
public class IdentityProviderRequest extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The same kind of string that TrustedDeviceActivationWithoutCodeParams carries.
     */
    private String userAgentId;
    /**
     * A group reference, kept in GroupVO form.
     */
    private GroupVO group;
    private IdentityProviderVO identityProvider;
    /**
     * A value of IdentityProviderRequestType.
     */
    private IdentityProviderRequestType type;
    /**
     * A plain string reference to a wizard execution, not the CustomWizardExecutionData object
     * found in IdentityProviderCallbackResult.
     */
    private String wizardExecution;

    public GroupVO getGroup() {
        return group;
    }

    public IdentityProviderVO getIdentityProvider() {
        return identityProvider;
    }

    public IdentityProviderRequestType getType() {
        return type;
    }

    public String getUserAgentId() {
        return userAgentId;
    }

    public String getWizardExecution() {
        return wizardExecution;
    }

    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setIdentityProvider(final IdentityProviderVO identityProvider) {
        this.identityProvider = identityProvider;
    }

    public void setType(final IdentityProviderRequestType type) {
        this.type = type;
    }

    public void setUserAgentId(final String userAgentId) {
        this.userAgentId = userAgentId;
    }

    public void setWizardExecution(final String wizardExecution) {
        this.wizardExecution = wizardExecution;
    }

}
