/*
 * Gathers everything an identity provider callback may return: a status and error message, request
 * and session tokens, and profile data such as name, email, phones, image and custom values. It
 * also holds the data for continuing a custom wizard. Each setter only stores its value, and the
 * class keeps no rule tying the status to which other fields are set. Callers must decide which
 * fields to read from the status value.
 */
package org.alnovel.model.access.identityproviders;

import java.util.Map;

import org.alnovel.model.Bean;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.wizards.CustomWizardExecutionData;

/**
 * The result of the callback of an identity provider.
 */
public class IdentityProviderCallbackResult extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Values keyed by string, with no ordering or content checked here. The map is stored as
     * given, not copied.
     */
    private Map<String, String> customValues;
    private String email;
    /**
     * Free text for the caller. It is independent of status, which can still be ERROR or DENIED
     * without it.
     */
    private String errorMessage;
    /**
     * The provider that produced this callback, in reference form.
     */
    private IdentityProviderVO identityProvider;
    private ImageVO image;
    /**
     * The phone numbers are raw strings, unlike the PhoneVO used elsewhere.
     */
    private String landLineExtension;
    private String landLinePhone;
    private String mobilePhone;
    private String name;
    /**
     * A token kept apart from sessionToken. Both are opaque strings here.
     */
    private String pinCreationToken;
    /**
     * A string id of the same kind returned in IdentityProviderRequestResult.
     */
    private String requestId;
    private String sessionToken;
    /**
     * One of the IdentityProviderCallbackStatus values, such as LINKED or WIZARD.
     */
    private IdentityProviderCallbackStatus status;
    private String username;
    /**
     * Execution data for a custom wizard, carried for the WIZARD status case.
     */
    private CustomWizardExecutionData wizardExecutionData;

    public Map<String, String> getCustomValues() {
        return customValues;
    }

    public String getEmail() {
        return email;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public IdentityProviderVO getIdentityProvider() {
        return identityProvider;
    }

    public ImageVO getImage() {
        return image;
    }

    public String getLandLineExtension() {
        return landLineExtension;
    }

    public String getLandLinePhone() {
        return landLinePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public String getPinCreationToken() {
        return pinCreationToken;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public IdentityProviderCallbackStatus getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public CustomWizardExecutionData getWizardExecutionData() {
        return wizardExecutionData;
    }

    public void setCustomValues(final Map<String, String> customValues) {
        this.customValues = customValues;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setIdentityProvider(final IdentityProviderVO identityProvider) {
        this.identityProvider = identityProvider;
    }

    public void setImage(final ImageVO image) {
        this.image = image;
    }

    public void setLandLineExtension(final String landLineExtension) {
        this.landLineExtension = landLineExtension;
    }

    public void setLandLinePhone(final String landLinePhone) {
        this.landLinePhone = landLinePhone;
    }

    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPinCreationToken(final String pinCreationToken) {
        this.pinCreationToken = pinCreationToken;
    }

    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    public void setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setStatus(final IdentityProviderCallbackStatus status) {
        this.status = status;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public void setWizardExecutionData(final CustomWizardExecutionData wizardExecutionData) {
        this.wizardExecutionData = wizardExecutionData;
    }

}
