/*
 * Value object of a phone, holding its nature, number, normalized number and formatted number,
 * each with a typed property constant. ManagedPhoneVO extends it with a verification-code send
 * date.
 */
package org.alnovel.model.users.phones;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;

/**
 * Value object of a phone.
 */
public class PhoneVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<PhoneNature, PhoneVO> NATURE = new Property<>(PhoneVO.class, "nature", PhoneNature.class);
    public static final Property<String, PhoneVO> NORMALIZED_NUMBER = new Property<>(PhoneVO.class, "normalizedNumber", String.class);
    /**
     * NUMBER names the field number, whereas PhoneDTO stores its entered number under rawNumber.
     */
    public static final Property<String, PhoneVO> NUMBER = new Property<>(PhoneVO.class, "number", String.class);
    public static final Property<String, PhoneVO> FORMATTED_NUMBER = new Property<>(PhoneVO.class, "formattedNumber", String.class);

    private PhoneNature nature;
    private String normalizedNumber;
    private String number;
    private String formattedNumber;

    /**
     * Leaves the four fields declared here null.
     */
    public PhoneVO() {
    }

    /**
     * Sets only the inherited id through setId; the nature and the number fields stay null.
     */
    public PhoneVO(final Long id) {
        setId(id);
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }

    public PhoneNature getNature() {
        return nature;
    }

    public String getNormalizedNumber() {
        return normalizedNumber;
    }

    public String getNumber() {
        return number;
    }

    public void setFormattedNumber(final String formattedNumber) {
        this.formattedNumber = formattedNumber;
    }

    public void setNature(final PhoneNature nature) {
        this.nature = nature;
    }

    public void setNormalizedNumber(final String normalizedNumber) {
        this.normalizedNumber = normalizedNumber;
    }

    public void setNumber(final String number) {
        this.number = number;
    }
}
