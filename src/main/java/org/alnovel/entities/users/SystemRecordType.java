/*
 * Persists record types of the system kind, marked by the SYSTEM discriminator value. Each one
 * adds an admin main menu value and the set of product entries that point back to it.
 */
package org.alnovel.entities.users;

import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;

import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.utils.AdminMainMenu;

/**
 * Represents a system record type
 */
@Entity
@DiscriminatorValue("SYSTEM")
public class SystemRecordType extends RecordType {

    static final long     serialVersionUID = 4689430417434511318L;
    /**
     * This is the inverse side of the relation owned by ProductSystemRecordType.recordType.
     * Removing this record type cascades the removal to those product entries.
     */
    @OneToMany(mappedBy = "recordType", cascade = CascadeType.REMOVE)
    private Set<ProductSystemRecordType> systemProducts;

    /**
     * The value is stored by enum constant name, so renaming an AdminMainMenu constant leaves rows
     * already saved unreadable.
     */
    @Basic
    @Column(name = "admin_menu")
    @Enumerated(EnumType.STRING)
    private AdminMainMenu adminMenu;

    public AdminMainMenu getAdminMenu() {
        return adminMenu;
    }

    @Override
    public RecordTypeNature getNature() {
        return RecordTypeNature.SYSTEM;
    }

    public void setAdminMenu(final AdminMainMenu adminMenu) {
        this.adminMenu = adminMenu;
    }
}
