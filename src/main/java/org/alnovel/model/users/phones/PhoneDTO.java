/*
 * Transfer object for one phone: the number as entered, its formatted and normalized forms, a
 * name, a hidden flag and the owning user as a basic user value object. It extends EntityDTO and
 * implements INamedEntity, and getName returns the name field. Each field is paired with a typed
 * property constant whose string matches the field name.
 */
package org.alnovel.model.users.phones;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.INamedEntity;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Data transfer object of a phone.
 */
public class PhoneDTO extends EntityDTO implements INamedEntity {

    private static final long serialVersionUID = 1L;

    /**
     * The three number fields, rawNumber, formattedNumber and normalizedNumber, are kept apart.
     * This class stores each as set and derives none from the others.
     */
    public static final Property<String, PhoneDTO> RAW_NUMBER = new Property<>(PhoneDTO.class, "rawNumber", String.class);
    public static final Property<String, PhoneDTO> NAME = new Property<>(PhoneDTO.class, "name", String.class);
    public static final Property<Boolean, PhoneDTO> HIDDEN = new Property<>(PhoneDTO.class, "hidden", Boolean.class);
    public static final Property<BasicUserVO, PhoneDTO> USER = new Property<>(PhoneDTO.class, "user", BasicUserVO.class);
    public static final Property<String, PhoneDTO> FORMATTED_NUMBER = new Property<>(PhoneDTO.class, "formattedNumber", String.class);
    public static final Property<String, PhoneDTO> NORMALIZED_NUMBER = new Property<>(PhoneDTO.class, "normalizedNumber", String.class);

    private String rawNumber;
    private String name;
    /**
     * Primitive, so a new transfer object is not hidden until setHidden(true) is called.
     */
    private boolean hidden;
    /**
     * The owner here is a BasicUserVO, unlike the UserVO held by PhoneListData.
     */
    private BasicUserVO user;
    private String formattedNumber;
    private String normalizedNumber;

    public String getFormattedNumber() {
        return formattedNumber;
    }

    public String getName() {
        return name;
    }

    public String getNormalizedNumber() {
        return normalizedNumber;
    }

    public String getRawNumber() {
        return rawNumber;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setFormattedNumber(final String formattedNumber) {
        this.formattedNumber = formattedNumber;
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNormalizedNumber(final String normalizedNumber) {
        this.normalizedNumber = normalizedNumber;
    }

    public void setRawNumber(final String rawNumber) {
        this.rawNumber = rawNumber;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }
}
