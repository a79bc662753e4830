/*
 * Persists a voucher-specific extension point as an ExtensionPoint subtype, stored under the
 * discriminator VOUCHER, which getNature mirrors by returning ExtensionPointNature.VOUCHER. Each
 * instance ties a set of voucher configurations to the set of voucher events it reacts to, each
 * held in its own table keyed by extension_point_id.
 */
package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.alnovel.model.system.extensionpoints.VoucherExtensionPointEvent;

/**
 * Voucher extension point. Determines which VoucherConfigurations are affected by the events and which events are relevant
 * 
 */
@SuppressWarnings("serial")
@Entity
@DiscriminatorValue("VOUCHER")
public class VoucherExtensionPoint extends ExtensionPoint {

    /**
     * Many-to-many through a join table, starting as an empty set so a new instance can be filled
     * without a null check.
     */
    @JoinTable(name = "extension_points_voucher_configurations", joinColumns = @JoinColumn(name = "extension_point_id"), inverseJoinColumns = @JoinColumn(name = "voucher_configuration_id"))
    @ManyToMany
    private Set<VoucherConfiguration> voucherConfigurations = new HashSet<VoucherConfiguration>();

    /**
     * Events are stored by enum constant name, one row per event in column "value", so renaming a
     * constant leaves existing rows unreadable.
     */
    @ElementCollection
    @CollectionTable(name = "voucher_ep_events", joinColumns = @JoinColumn(name = "extension_point_id"))
    @Column(name = "value")
    @Enumerated(EnumType.STRING)
    private Set<VoucherExtensionPointEvent> events = new HashSet<VoucherExtensionPointEvent>();

    /**
     * Returns the field itself rather than a copy, so callers add or remove events directly on it.
     */
    public Set<VoucherExtensionPointEvent> getEvents() {
        return events;
    }

    @Override
    public ExtensionPointNature getNature() {
        return ExtensionPointNature.VOUCHER;
    }

    public Set<VoucherConfiguration> getVoucherConfigurations() {
        return voucherConfigurations;
    }

    /**
     * Replaces the whole set; passing null makes getEvents return null.
     */
    public void setEvents(final Set<VoucherExtensionPointEvent> events) {
        this.events = events;
    }

    public void setVoucherConfigurations(final Set<VoucherConfiguration> voucherConfigurations) {
        this.voucherConfigurations = voucherConfigurations;
    }
}
