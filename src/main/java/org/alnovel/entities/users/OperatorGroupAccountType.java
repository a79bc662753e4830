/*
 * Grants one operator group a level of access to one user account type. The unique index on group
 * and account type allows at most one row for each pair. The network is not stored on this entity;
 * it is read from the group on each call.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.users.OperatorGroupAccountAccess;

/**
 * Represents for an operator group the access to a given account type
 * 
 */
@Entity
@Table(name = "operator_groups_account_types", indexes = { @Index(name = "uk_operator_groups_account_types", columnList = "group_id, account_type_id", unique = true) })
public class OperatorGroupAccountType extends NetworkedEntity {

    // ****************************************
    //   Instance variables
    // ****************************************
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "group_id", nullable = false)
    private OperatorGroup group;
    
    // This column is mapped as non-nullable, so an account type must be set before the entity is
    // saved.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_type_id", nullable = false)
    private UserAccountType accountType;

    // The access value is stored as the enum constant's name, so renaming a constant would leave
    // existing rows holding names that no longer match.
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "access", nullable = false)
    private OperatorGroupAccountAccess access;
    
    // ****************************************
    //   Public methods
    // ****************************************
    
    public OperatorGroupAccountAccess getAccess() {
        return access;
    }

    public UserAccountType getAccountType() {
        return accountType;
    }

    public OperatorGroup getGroup() {
        return group;
    }

    // The group must be set before this is called, or it throws a NullPointerException.
    @Override
    public Network getNetwork() {
        return group.getNetwork();
    }
    
    public void setAccess(final OperatorGroupAccountAccess access) {
        this.access = access;
    }
    
    public void setAccountType(final UserAccountType type) {
        accountType = type;
    }
    
    // Changing the group also changes the network reported by getNetwork.
    public void setGroup(final OperatorGroup group) {
        this.group = group;
    }
    
}
