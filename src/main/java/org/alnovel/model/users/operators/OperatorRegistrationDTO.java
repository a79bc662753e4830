/*
 * Carries the input for registering an operator on top of the fields inherited from OperatorDTO: a
 * group, a flag to skip the activation email, and lists of passwords, mobile phones and land-line
 * phones. Each field has a property constant that names it and gives its value type, and the
 * accessors only read or write that field.
 */
package org.alnovel.model.users.operators;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.phones.LandLinePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.users.BasicUserRegistrationDTO;
import org.alnovel.model.users.users.PasswordRegistrationDTO;

/**
 * Data transfer object of a operator registration.
 */
public class OperatorRegistrationDTO extends OperatorDTO implements BasicUserRegistrationDTO {

    /**
     * Fixed serialization version, with the same value of 1 as the other classes here, which Java
     * compares when reading a serialized object back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Typed GroupVO, which is a different type from the OperatorGroupVO used for groups in the
     * registration data and query classes.
     */
    public static final Property<GroupVO, OperatorRegistrationDTO> GROUP = new Property<>(OperatorRegistrationDTO.class, "group", GroupVO.class);
    public static final Property<Boolean, OperatorRegistrationDTO> SKIP_ACTIVATION_EMAIL = new Property<>(OperatorRegistrationDTO.class, "skipActivationEmail", Boolean.class);
    public static final ListProperty<PasswordRegistrationDTO, OperatorRegistrationDTO> PASSWORDS = new ListProperty<>(OperatorRegistrationDTO.class, "passwords", PasswordRegistrationDTO.class);
    public static final ListProperty<MobilePhoneDTO, OperatorRegistrationDTO> MOBILE_PHONES = new ListProperty<>(OperatorRegistrationDTO.class, "mobilePhones", MobilePhoneDTO.class);
    public static final ListProperty<LandLinePhoneDTO, OperatorRegistrationDTO> LAND_LINE_PHONES = new ListProperty<>(OperatorRegistrationDTO.class, "landLinePhones", LandLinePhoneDTO.class);

    private GroupVO group;
    /**
     * Primitive, so it reads false until it is set, even though its property constant is typed
     * Boolean.
     */
    private boolean skipActivationEmail;
    /**
     * The three lists start as null, and setters keep the given list itself, so null lists and
     * empty lists both pass through unchanged.
     */
    private List<PasswordRegistrationDTO> passwords;
    private List<MobilePhoneDTO> mobilePhones;
    private List<LandLinePhoneDTO> landLinePhones;

    public GroupVO getGroup() {
        return group;
    }

    public List<LandLinePhoneDTO> getLandLinePhones() {
        return landLinePhones;
    }

    public List<MobilePhoneDTO> getMobilePhones() {
        return mobilePhones;
    }

    public List<PasswordRegistrationDTO> getPasswords() {
        return passwords;
    }

    public boolean isSkipActivationEmail() {
        return skipActivationEmail;
    }

    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setLandLinePhones(final List<LandLinePhoneDTO> landLinePhones) {
        this.landLinePhones = landLinePhones;
    }

    public void setMobilePhones(final List<MobilePhoneDTO> mobilePhones) {
        this.mobilePhones = mobilePhones;
    }

    public void setPasswords(final List<PasswordRegistrationDTO> passwords) {
        this.passwords = passwords;
    }

    public void setSkipActivationEmail(final boolean skipActivationEmail) {
        this.skipActivationEmail = skipActivationEmail;
    }
}
