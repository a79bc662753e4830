/*
 * Represents a land-line phone, adding an extension to the common phone data and reporting its
 * nature as LANDLINE.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.users.phones.PhoneNature;

/**
 * A Land-line phone
 */
@Entity
@DiscriminatorValue("LANDLINE")
public class LandLinePhone extends Phone {
    static final long serialVersionUID = -7755730706796102432L;

    /**
     * The extension is free text with no length or format checks here, so it can keep leading
     * zeros or symbols.
     */
    @Basic
    @Column(name = "extension")
    private String extension;

    public String getExtension() {
        return extension;
    }

    @Override
    public PhoneNature getNature() {
        return PhoneNature.LANDLINE;
    }

    public void setExtension(final String extension) {
        this.extension = extension;
    }
}
