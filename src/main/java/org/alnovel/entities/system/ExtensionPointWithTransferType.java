/*
 * Adds to an extension point a many-to-many set of transfer types, kept in the
 * extension_points_transfer_types join table.
 */
package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.alnovel.entities.banking.TransferType;

/**
 * An extension point which can be restricted to some transfer types
 */
@Entity
public abstract class ExtensionPointWithTransferType extends ExtensionPoint {

    private static final long serialVersionUID = 1L;

    /**
     * Initialized to an empty set, so getTransferTypes returns null only after
     * setTransferTypes(null); the setter keeps the caller's set rather than a copy.
     */
    @ManyToMany
    @JoinTable(name = "extension_points_transfer_types", joinColumns = @JoinColumn(name = "extension_point_with_transfer_type_id"), inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<TransferType> transferTypes = new HashSet<>();

    public Set<TransferType> getTransferTypes() {
        return transferTypes;
    }

    public void setTransferTypes(final Set<TransferType> transferTypes) {
        this.transferTypes = transferTypes;
    }

}
