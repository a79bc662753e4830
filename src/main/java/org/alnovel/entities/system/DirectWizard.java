/*
 * Adds two plain string columns, icon and label, to a channel-aware wizard; neither setter checks
 * or trims its value, so null is stored as given.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * A wizard which is started directly, without a registration
 */
@Entity
public abstract class DirectWizard extends WizardWithChannels {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "icon")
    private String icon;

    @Basic
    @Column(name = "label")
    private String label;

    public String getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

}
