/*
 * Declares accessors for the settings around registering a user's basic fields: phone data and
 * limits, whether each kind of phone can be created or is required, the email required and email
 * validation flags, a generated-username flag and the profile field actions. Every value has both
 * a getter and a setter, and the interface has no default methods, so each implementing class must
 * supply all of them.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.users.phones.LandLinePhoneData;
import org.alnovel.model.users.phones.MobilePhoneData;
import org.alnovel.model.users.products.UserProfileFieldActions;

/**
 * Data for a simple basic user registration.
 */
public interface SimpleBasicUserRegistrationData {

    LandLinePhoneData getLandLinePhoneData();

    int getMaxLandLinePhones();

    int getMaxMobilePhones();

    MobilePhoneData getMobilePhoneData();

    List<UserProfileFieldActions> getProfileFieldActions();

    boolean isCanCreateLandlinePhone();

    boolean isCanCreateMobilePhone();

    boolean isEmailRequired();

    boolean isEmailValidation();

    boolean isGeneratedUsername();

    boolean isLandLineRequired();

    boolean isMobileRequired();

    void setCanCreateLandlinePhone(boolean canCreateLandlinePhone);

    void setCanCreateMobilePhone(boolean canCreateMobilePhone);

    void setEmailRequired(boolean emailRequired);

    void setEmailValidation(boolean emailValidation);

    void setGeneratedUsername(boolean generatedUsername);

    void setLandLinePhoneData(LandLinePhoneData landLinePhoneData);

    void setLandLineRequired(boolean landLineRequired);

    void setMaxLandLinePhones(int maxLandLinePhones);

    void setMaxMobilePhones(int maxMobilePhones);

    void setMobilePhoneData(MobilePhoneData mobilePhoneData);

    void setMobileRequired(boolean mobileRequired);

    void setProfileFieldActions(List<UserProfileFieldActions> profileFieldActions);
}
