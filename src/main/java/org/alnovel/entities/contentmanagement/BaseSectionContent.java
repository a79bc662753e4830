package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Base of the static contents which fill a section of the user interface
 */
@Entity
public abstract class BaseSectionContent extends BaseStaticContent {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "customized")
    private boolean customized;

    public boolean isCustomized() {
        return customized;
    }

    public void setCustomized(final boolean customized) {
        this.customized = customized;
    }

}
