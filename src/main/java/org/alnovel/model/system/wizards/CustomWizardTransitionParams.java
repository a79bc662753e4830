/*
 * Carries the input given with a custom wizard transition: the transition name, custom field
 * values, a group, email and SMS verification strings, a confirmation password, a key, and public
 * registration data for a user. It implements ModelWithCustomValues for CustomFieldValueDTO, the
 * element type of its customValues list. All fields are plain, unchecked properties.
 */
package org.alnovel.model.system.wizards;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.PublicRegistrationDTO;

/**
 * Parameters for custom wizard transition.
 */
public class CustomWizardTransitionParams extends Bean implements ModelWithCustomValues<CustomFieldValueDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<String, CustomWizardTransitionParams> CONFIRMATION_PASSWORD = new Property<>(CustomWizardTransitionParams.class, "confirmationPassword", String.class);
    /**
     * CUSTOM_VALUES is a ListProperty because customValues is a List; it records the element type
     * CustomFieldValueDTO rather than the list type.
     */
    public static final ListProperty<CustomFieldValueDTO, CustomWizardTransitionParams> CUSTOM_VALUES = new ListProperty<>(CustomWizardTransitionParams.class, "customValues", CustomFieldValueDTO.class);
    public static final Property<String, CustomWizardTransitionParams> EMAIL_VERIFICATION = new Property<>(CustomWizardTransitionParams.class, "emailVerification", String.class);
    /**
     * GROUP uses GroupVO, a different type from the UserGroupVO held by
     * RegisterSmsOperationConfigurationDTO.
     */
    public static final Property<GroupVO, CustomWizardTransitionParams> GROUP = new Property<>(CustomWizardTransitionParams.class, "group", GroupVO.class);
    public static final Property<String, CustomWizardTransitionParams> SMS_VERIFICATION = new Property<>(CustomWizardTransitionParams.class, "smsVerification", String.class);
    public static final Property<String, CustomWizardTransitionParams> TRANSITION = new Property<>(CustomWizardTransitionParams.class, "transition", String.class);

    /**
     * Holds the string exactly as given; nothing here masks or clears it.
     */
    private String confirmationPassword;
    /**
     * Stored by reference and null until setCustomValues is called.
     */
    private List<CustomFieldValueDTO> customValues;
    private String emailVerification;
    private GroupVO group;
    /**
     * The six constants cover six of the eight fields; key and user have no Property constant and
     * are reachable here only through their accessors.
     */
    private String key;
    private String smsVerification;
    private String transition;
    /**
     * A PublicRegistrationDTO, a different type from the UserVO held by CustomWizardExecutionData.
     */
    private PublicRegistrationDTO user;

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public String getEmailVerification() {
        return emailVerification;
    }

    public GroupVO getGroup() {
        return group;
    }

    public String getKey() {
        return key;
    }

    public String getSmsVerification() {
        return smsVerification;
    }

    public String getTransition() {
        return transition;
    }

    public PublicRegistrationDTO getUser() {
        return user;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setEmailVerification(final String emailVerification) {
        this.emailVerification = emailVerification;
    }

    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setSmsVerification(final String smsVerification) {
        this.smsVerification = smsVerification;
    }

    public void setTransition(final String transition) {
        this.transition = transition;
    }

    public void setUser(final PublicRegistrationDTO user) {
        this.user = user;
    }
}
