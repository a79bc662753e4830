package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Product for a token type that allows to use own tokens. So the access client
 * will perform a redirect to use the "my tokens" module
 */
@SuppressWarnings("serial")
@Entity
@DiscriminatorValue("MY")
public class ProductMyTokenType extends ProductTokenType {

    /**
     * Primitive field, so a new instance starts disabled; note the column is named enable, not
     * enabled.
     */
    @Basic
    @Column(name = "enable")
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }
}
