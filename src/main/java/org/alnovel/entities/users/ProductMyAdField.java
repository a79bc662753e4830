package org.alnovel.entities.users;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * The configuration for the own member ad's fields configuration related to a product
 */
@Entity
@DiscriminatorValue(value = "MY")
@Cacheable
public class ProductMyAdField extends ProductAdField {

    /**
     * Rows of this subtype are told apart from other product ad fields by the MY discriminator
     * value.
     */
    static final long serialVersionUID = 2977346742099772743L;

    /**
     * True if the field is enabled for the user's own ads
     */
    @Column(name = "enable")
    private boolean enable;

    /**
     * @return True if the field is enabled for the user's own ads
     */
    public boolean isEnable() {
        // The field is primitive, so a new instance starts as disabled.
        return enable;
    }

    /**
     * @param enable True if the field is enabled for the user's own ads
     */
    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

}
