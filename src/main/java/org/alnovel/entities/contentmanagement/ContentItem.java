/*
 * Shared mapping for menu entries and banners. It is declared as a mapped superclass, so each
 * subclass table carries its own configuration_id, internal_name and visibility columns. Ordering
 * comes from OrderableEntity, and the network is not stored but read through the configuration.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.alnovel.entities.OrderableEntity;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;

/**
 * An item of content (menu entry or banner) defined in a configuration
 */
@MappedSuperclass
public abstract class ContentItem extends OrderableEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "configuration_id")
    private Configuration configuration;

    @Basic
    @Column(name = "internal_name")
    private String internalName;

    /**
     * Stored as the enum name, so the constant names of ContentItemVisibility must stay stable.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "visibility")
    private ContentItemVisibility visibility;

    public Configuration getConfiguration() {
        return configuration;
    }

    public String getInternalName() {
        return internalName;
    }

    /**
     * Dereferences configuration without a check, so an item without a configuration cannot report
     * its network.
     */
    @Override
    public Network getNetwork() {
        return configuration.getNetwork();
    }

    public ContentItemVisibility getVisibility() {
        return visibility;
    }

    public void setConfiguration(final Configuration configuration) {
        this.configuration = configuration;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

    public void setVisibility(final ContentItemVisibility visibility) {
        this.visibility = visibility;
    }

}
