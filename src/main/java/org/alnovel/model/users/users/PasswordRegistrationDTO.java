/*
 * Describes one password within a user registration: its password type, whether to assign it, its
 * value with a confirmation copy, and whether it must be changed. BasicUserRegistrationDTO holds a
 * list of these through getPasswords and setPasswords. The flags start false and the strings start
 * null.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;

/**
 * Data transfer object of a password registration.
 */
public class PasswordRegistrationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<PasswordTypeVO, PasswordRegistrationDTO> TYPE = new Property<>(PasswordRegistrationDTO.class, "type", PasswordTypeVO.class);
    public static final Property<Boolean, PasswordRegistrationDTO> ASSIGN = new Property<>(PasswordRegistrationDTO.class, "assign", Boolean.class);
    /**
     * The value and the confirmation value are separate fields, and nothing in this class compares
     * them.
     */
    public static final Property<String, PasswordRegistrationDTO> VALUE = new Property<>(PasswordRegistrationDTO.class, "value", String.class);
    public static final Property<Boolean, PasswordRegistrationDTO> FORCE_CHANGE = new Property<>(PasswordRegistrationDTO.class, "forceChange", Boolean.class);
    public static final Property<String, PasswordRegistrationDTO> CONFIRMATION_VALUE = new Property<>(PasswordRegistrationDTO.class, "confirmationValue", String.class);

    /**
     * A PasswordTypeVO reference that stays null until setType runs.
     */
    private PasswordTypeVO type;
    /**
     * Primitive booleans, so assign and forceChange read false unless they are set.
     */
    private boolean assign;
    private String value;
    private boolean forceChange;
    private String confirmationValue;

    public String getConfirmationValue() {
        return confirmationValue;
    }

    public PasswordTypeVO getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isAssign() {
        return assign;
    }

    public boolean isForceChange() {
        return forceChange;
    }

    public void setAssign(final boolean assign) {
        this.assign = assign;
    }

    public void setConfirmationValue(final String confirmationValue) {
        this.confirmationValue = confirmationValue;
    }

    public void setForceChange(final boolean forceChange) {
        this.forceChange = forceChange;
    }

    public void setType(final PasswordTypeVO type) {
        this.type = type;
    }

    /**
     * Stores the string as given, null included.
     */
    public void setValue(final String value) {
        this.value = value;
    }
}
