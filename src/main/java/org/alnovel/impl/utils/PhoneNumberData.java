/*
 * Mutable holder for the nature and formatted forms of a parsed phone number, filled through its
 * setters and read through plain getters.
 */
package org.alnovel.impl.utils;

/**
 * The data of a phone number as parsed by the custom script of the configuration: its nature and
 * formats
 */
public class PhoneNumberData {

    /**
     * Land line and mobile are separate flags, so nothing here stops both or neither from being
     * set.
     */
    private boolean landLine;
    private boolean mobile;
    /**
     * The E.164, international and national forms are independent strings. None is derived from
     * another, and each stays null until its setter is called.
     */
    private String e164;
    private String international;
    private String national;

    public String getE164() {
        return e164;
    }

    public String getInternational() {
        return international;
    }

    public String getNational() {
        return national;
    }

    public boolean isLandLine() {
        return landLine;
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setE164(final String e164) {
        this.e164 = e164;
    }

    public void setInternational(final String international) {
        this.international = international;
    }

    public void setLandLine(final boolean landLine) {
        this.landLine = landLine;
    }

    public void setMobile(final boolean mobile) {
        this.mobile = mobile;
    }

    public void setNational(final String national) {
        this.national = national;
    }
}
