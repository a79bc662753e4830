/*
 * Tells user validation which profile fields, phone natures and extra checks to apply. A null
 * field collection or nature set means no restriction, so everything counts as included until the
 * first entry is added. The four check flags start true.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;

/**
 * Describes which fields are available on user validation
 */
public class UserValidationFields {

    private Collection<ProfileField> profileFields;
    private Set<PhoneNature> phoneNatures;
    private boolean password = true;

    private boolean securityQuestion = true;

    private boolean captcha = true;

    private boolean agreements = true;

    public UserValidationFields() {
    }

    /**
     * Sets at once whether password, security question, captcha and agreements are validated.
     */
    public UserValidationFields(final boolean others) {
        // Profile fields and phone natures stay null here, so both remain unrestricted.
        password = others;
        securityQuestion = others;
        captcha = others;
        agreements = others;
    }

    public void addPhoneNature(PhoneNature nature) {
        if (phoneNatures == null) {
            // The first nature turns the unrestricted null into a mutable EnumSet holding just
            // that nature, so later adds work.
            phoneNatures = EnumSet.of(nature);
        } else {
            phoneNatures.add(nature);
        }
    }

    public void addProfileField(ProfileField profileField) {
        if (profileFields == null) {
            // Adding the first field switches has from accepting every field to accepting only the
            // added ones.
            profileFields = new HashSet<ProfileField>();
        }
        profileFields.add(profileField);
    }

    public boolean has(ProfileField field) {
        // Example: on a fresh instance has(anything) is true. After addProfileField(PHONE),
        // has(PHONE) is true and any other field is false.
        return profileFields == null || profileFields.contains(field);
    }

    /**
     * Returns true if the phone field and the given phone nature are included
     */
    public boolean hasPhone(PhoneNature nature) {
        // Needs both the PHONE field and the nature. With phoneNatures null, any nature passes
        // once PHONE is included.
        return has(BasicProfileField.PHONE) && (phoneNatures == null || phoneNatures.contains(nature));
    }

    public boolean isAgreements() {
        return agreements;
    }

    public boolean isCaptcha() {
        return captcha;
    }

    public boolean isPassword() {
        return password;
    }

    public boolean isSecurityQuestion() {
        return securityQuestion;
    }

    public void setAgreements(boolean agreements) {
        this.agreements = agreements;
    }

    public void setCaptcha(boolean captcha) {
        this.captcha = captcha;
    }

    public void setPassword(boolean password) {
        this.password = password;
    }

    public void setPhoneNatures(Set<PhoneNature> phoneNatures) {
        this.phoneNatures = phoneNatures;
    }

    /**
     * Passing null restores the unrestricted state for has.
     */
    public void setProfileFields(Collection<ProfileField> profileFields) {
        this.profileFields = profileFields;
    }

    public void setSecurityQuestion(boolean securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

}
