/*
 * Keeps the state of one custom wizard run as named values in a JSON tree that the superclass
 * loads from the execution entity's context text and writes back to. Each typed getter and setter
 * is tied to a fixed key. Steps and the registration are stored as plain objects and converted
 * back to their types when read. Custom values are rewrapped into a map bound to the wizard's
 * custom fields. A notification level and message pair and one executed flag per step complete the
 * values that a wizard flow reads and writes.
 */
package org.alnovel.impl.system;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.alnovel.entities.contentmanagement.MenuItem;
import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.system.CustomWizardStep;
import org.alnovel.entities.users.InviteToken;
import org.alnovel.impl.users.IdentityProviderProfile;
import org.alnovel.impl.utils.CustomValuesMap;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.alnovel.model.utils.NotificationLevel;

public class CustomWizardExecutionStorage extends EntityBackedParameterStorage {

    /**
     * These are the keys inside the stored context; renaming one leaves values already written
     * under the old name unreadable through these accessors.
     */
    private static final String VERIFIED_EMAIL = "verifiedEmail";
    private static final String EMAIL_VERIFICATION_CODE = "emailVerificationCode";
    private static final String EMAIL_VERIFICATION_CODE_DATE = "emailVerificationCodeDate";
    private static final String EMAIL_VERIFICATION_CODE_ADDRESS = "emailVerificationCodeAddress";

    private static final String VERIFIED_SMS = "verifiedSms";
    private static final String SMS_VERIFICATION_CODE = "smsVerificationCode";
    private static final String SMS_VERIFICATION_CODE_DATE = "smsVerificationCodeDate";
    private static final String SMS_VERIFICATION_CODE_NUMBER = "smsVerificationCodeNumber";

    private static final String IDENTITY_PROVIDER_ID = "identityProviderId";
    private static final String IDENTITY_PROVIDER_PROFILE = "identityProviderProfile";
    private static final String INVITE_TOKEN = "inviteToken";
    private static final String NOTIFICATION_LEVEL = "notificationLevel";
    private static final String NOTIFICATION_MESSAGE = "notificationMessage";
    private static final String MENU_ITEM = "menuItem";

    /**
     * Values kept while the wizard runs: the e-mail and mobile number a code was sent to, the
     * captcha already passed, the external payment that started the wizard and the user agent.
     */
    private static final String EMAIL_TO_VERIFY = "emailToVerify";
    private static final String SMS_TO_VERIFY = "smsToVerify";
    private static final String CAPTCHA_VALIDATED = "captchaValidated";
    private static final String EXTERNAL_PAYMENT_TOKEN = "externalPaymentToken";
    private static final String USER_AGENT_ID = "userAgentId";

    /**
     * Turns the loosely typed values read back from the context into registration DTOs and step
     * lists.
     */
    private final ConversionHandler conversionHandler;
    /**
     * This is the same entity that is handed to the superclass, kept here with its own type so
     * ensureCustomValues can reach the wizard's custom fields.
     */
    private CustomWizardExecution execution;

    public CustomWizardExecutionStorage(ObjectMapper objectMapper, CustomWizardExecution entity, ConversionHandler conversionHandler) {
        super(objectMapper, entity);
        execution = entity;
        this.conversionHandler = conversionHandler;
    }

    /**
     * Removes both halves of the notification together, so no level is left behind without its
     * message or the other way round.
     */
    public void clearNotification() {
        remove(NOTIFICATION_LEVEL);
        remove(NOTIFICATION_MESSAGE);
    }

    public void error(String message) {
        notify(NotificationLevel.ERROR, message);
    }

    /**
     * Reads "customValues" and, unless it already is a CustomValuesMap, rewraps it through
     * ensureCustomValues and stores the wrapper back. A missing value (null fails the instanceof
     * test) therefore becomes an empty map bound to the wizard's custom fields and is stored under
     * the key.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getCustomValues() {
        Map<String, Object> map = (Map<String, Object>) getObject("customValues");
        if (!(map instanceof CustomValuesMap)) {
            map = ensureCustomValues(map);
            setObject("customValues", map);
        }
        return map;
    }

    public String getEmailToVerify() {
        return getString(EMAIL_TO_VERIFY);
    }

    public String getEmailVerificationCode() {
        return getString(EMAIL_VERIFICATION_CODE);
    }

    public String getEmailVerificationCodeAddress() {
        return getString(EMAIL_VERIFICATION_CODE_ADDRESS);
    }

    public Date getEmailVerificationCodeDate() {
        return getDate(EMAIL_VERIFICATION_CODE_DATE);
    }

    public String getExternalPaymentToken() {
        return getString(EXTERNAL_PAYMENT_TOKEN);
    }

    public Long getIdentityProviderId() {
        return getLong(IDENTITY_PROVIDER_ID);
    }

    public IdentityProviderProfile getIdentityProviderProfile() {
        return (IdentityProviderProfile) getObject(IDENTITY_PROVIDER_PROFILE);
    }

    public InviteToken getInviteToken() {
        return (InviteToken) getObject(INVITE_TOKEN);
    }

    public MenuItem getMenuItem() {
        return (MenuItem) getObject(MENU_ITEM);
    }

    public NotificationLevel getNotificationLevel() {
        return getEnum(NOTIFICATION_LEVEL, NotificationLevel.class);
    }

    public String getNotificationMessage() {
        return getString(NOTIFICATION_MESSAGE);
    }

    /**
     * Converts whatever is stored under "registration" into a DTO; when the conversion gives null,
     * a fresh empty DTO is created and stored first, so the key is filled from then on.
     */
    public PublicRegistrationDTO getRegistration() {
        PublicRegistrationDTO registration = conversionHandler.convert(PublicRegistrationDTO.class, getObject("registration"));
        if (registration == null) {
            registration = new PublicRegistrationDTO();
            setRegistration(registration);
        }
        return registration;
    }

    public String getSmsToVerify() {
        return getString(SMS_TO_VERIFY);
    }

    public String getSmsVerificationCode() {
        return getString(SMS_VERIFICATION_CODE);
    }

    public Date getSmsVerificationCodeDate() {
        return getDate(SMS_VERIFICATION_CODE_DATE);
    }

    public String getSmsVerificationCodeNumber() {
        return getString(SMS_VERIFICATION_CODE_NUMBER);
    }

    /**
     * The stored value is cast to Collection before conversion, so "steps" must hold a list-like
     * value; a null result gets a new empty list stored under the key.
     */
    public List<CustomWizardStepWithTransitions> getSteps() {
        List<CustomWizardStepWithTransitions> steps = conversionHandler.convertList(CustomWizardStepWithTransitions.class, (Collection<?>) getObject("steps"));
        if (steps == null) {
            steps = new ArrayList<>();
            setSteps(steps);
        }
        return steps;
    }

    public String getUserAgentId() {
        return getString(USER_AGENT_ID);
    }

    public String getVerifiedEmail() {
        return getString(VERIFIED_EMAIL);
    }

    public String getVerifiedSms() {
        return getString(VERIFIED_SMS);
    }

    public void info(String message) {
        notify(NotificationLevel.INFORMATION, message);
    }

    public boolean isCaptchaValidated() {
        return getBoolean(CAPTCHA_VALIDATED);
    }

    /**
     * Looks up the per-step flag under the key that executedKey builds.
     */
    public boolean isStepExecuted(CustomWizardStep step) {
        return getBoolean(executedKey(step));
    }

    /**
     * Sets the level and the message together; error, info and warn are shortcuts that fix the
     * level.
     */
    public void notify(NotificationLevel level, String message) {
        setEnum(NOTIFICATION_LEVEL, level);
        setString(NOTIFICATION_MESSAGE, message);
    }

    public void setCaptchaValidated(boolean validated) {
        setBoolean(CAPTCHA_VALIDATED, validated);
    }

    /**
     * Stores the value through ensureCustomValues, so a plain map is copied into a new
     * CustomValuesMap while a CustomValuesMap is stored as given.
     */
    public void setCustomValues(Map<String, Object> map) {
        setObject("customValues", ensureCustomValues(map));
    }

    public void setEmailToVerify(String email) {
        setString(EMAIL_TO_VERIFY, email);
    }

    public void setEmailVerificationCode(String value) {
        setString(EMAIL_VERIFICATION_CODE, value);
    }

    public void setEmailVerificationCodeAddress(String value) {
        setString(EMAIL_VERIFICATION_CODE_ADDRESS, value);
    }

    public void setEmailVerificationCodeDate(Date date) {
        setDate(EMAIL_VERIFICATION_CODE_DATE, date);
    }

    public void setExternalPaymentToken(String token) {
        setString(EXTERNAL_PAYMENT_TOKEN, token);
    }

    public void setIdentityProviderId(Long id) {
        setLong(IDENTITY_PROVIDER_ID, id);
    }

    public void setIdentityProviderProfile(IdentityProviderProfile profile) {
        setObject(IDENTITY_PROVIDER_PROFILE, profile);
    }

    public void setInviteToken(InviteToken inviteToken) {
        setObject(INVITE_TOKEN, inviteToken);
    }

    public void setMenuItem(MenuItem item) {
        setObject(MENU_ITEM, item);
    }

    public void setRegistration(PublicRegistrationDTO registration) {
        setObject("registration", registration);
    }

    public void setSmsToVerify(String number) {
        setString(SMS_TO_VERIFY, number);
    }

    public void setSmsVerificationCode(String value) {
        setString(SMS_VERIFICATION_CODE, value);
    }

    public void setSmsVerificationCodeDate(Date date) {
        setDate(SMS_VERIFICATION_CODE_DATE, date);
    }

    public void setSmsVerificationCodeNumber(String value) {
        setString(SMS_VERIFICATION_CODE_NUMBER, value);
    }

    /**
     * Writes the flag under a key derived from the step id, so each step keeps its own executed
     * state apart from the others.
     */
    public void setStepExecuted(CustomWizardStep step, boolean executed) {
        setBoolean(executedKey(step), executed);
    }

    public void setSteps(List<CustomWizardStepWithTransitions> steps) {
        setObject("steps", steps);
    }

    public void setUserAgentId(String userAgentId) {
        setString(USER_AGENT_ID, userAgentId);
    }

    public void setVerifiedEmail(String email) {
        setString(VERIFIED_EMAIL, email);
    }

    public void setVerifiedSms(String number) {
        setString(VERIFIED_SMS, number);
    }

    public void warn(String message) {
        notify(NotificationLevel.WARNING, message);
    }

    /**
     * A CustomValuesMap is returned unchanged. Any other input, null included, is copied entry by
     * entry into a new map created from the custom fields of this execution's wizard, with false
     * as the second argument. This requires the execution to have a wizard.
     */
    private CustomValuesMap ensureCustomValues(Map<String, Object> input) {
        if (input instanceof CustomValuesMap) {
            return (CustomValuesMap) input;
        }
        CustomValuesMap map = new CustomValuesMap(execution.getWizard().getCustomFields(), false);
        if (input != null) {
            map.putAll(input);
        }
        return map;
    }

    /**
     * Builds the flag key from the step id, so a step with id 42 gives "executed@42"; steps with
     * equal ids therefore share one flag.
     */
    private String executedKey(CustomWizardStep step) {
        return "executed@" + step.getId();
    }

}
