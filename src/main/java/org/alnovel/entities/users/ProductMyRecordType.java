/*
 * Product record type subtype stored with discriminator value MY, adding one on/off flag.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Product and configuration for a my record type
 */
@SuppressWarnings("serial")
@Entity
@DiscriminatorValue("MY")
public class ProductMyRecordType extends ProductRecordType {

    /**
     * Nullable wrapper, so the column may hold no value.
     */
    @Basic
    @Column(name = "enabled")
    private Boolean enabled;

    /**
     * A null flag reads as false, since only Boolean.TRUE matches.
     */
    public boolean isEnabled() {
        return Boolean.TRUE.equals(this.enabled);
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

}
