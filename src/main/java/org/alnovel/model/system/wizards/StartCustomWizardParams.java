/*
 * Collects what starting a custom wizard needs: the wizard itself, the user, a menu item, a user
 * agent id, and invite and external payment tokens. All six fields are plain references with no
 * Property constants and no checks, so the caller decides which ones must be set.
 */
package org.alnovel.model.system.wizards;

import org.alnovel.model.Bean;
import org.alnovel.model.contentmanagement.contentitems.MenuItemVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Parameters for start custom wizard.
 */
public class StartCustomWizardParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both token strings are stored exactly as passed, including null or empty values.
     */
    private String externalPaymentToken;
    private String inviteToken;
    private MenuItemVO menuItem;
    private UserVO user;
    private String userAgentId;
    /**
     * This is the same CustomWizardVO type that RunCustomWizardConfirmationField.confirmation
     * turns into a device confirmation field.
     */
    private CustomWizardVO wizard;

    public String getExternalPaymentToken() {
        return externalPaymentToken;
    }

    public String getInviteToken() {
        return inviteToken;
    }

    public MenuItemVO getMenuItem() {
        return menuItem;
    }

    public UserVO getUser() {
        return user;
    }

    public String getUserAgentId() {
        return userAgentId;
    }

    public CustomWizardVO getWizard() {
        return wizard;
    }

    public void setExternalPaymentToken(final String externalPaymentToken) {
        this.externalPaymentToken = externalPaymentToken;
    }

    public void setInviteToken(final String inviteToken) {
        this.inviteToken = inviteToken;
    }

    public void setMenuItem(final MenuItemVO menuItem) {
        this.menuItem = menuItem;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setUserAgentId(final String userAgentId) {
        this.userAgentId = userAgentId;
    }

    public void setWizard(final CustomWizardVO wizard) {
        this.wizard = wizard;
    }
}
