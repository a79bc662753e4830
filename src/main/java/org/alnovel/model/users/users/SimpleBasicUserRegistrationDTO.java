/*
 * Declares a getter and setter pair for email, username and the lists of landline and mobile phone
 * DTOs. Code can fill in these registration inputs through this contract whatever class implements
 * it.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.users.phones.LandLinePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneDTO;

/**
 * Data transfer object of a simple basic user registration.
 */
public interface SimpleBasicUserRegistrationDTO {

    String getEmail();

    List<LandLinePhoneDTO> getLandLinePhones();

    List<MobilePhoneDTO> getMobilePhones();

    String getUsername();

    void setEmail(String email);

    void setLandLinePhones(List<LandLinePhoneDTO> landLinePhones);

    void setMobilePhones(List<MobilePhoneDTO> mobilePhones);

    void setUsername(String username);
}
