/*
 * Models a user who acts on behalf of an existing User and is stored under the OPERATOR
 * discriminator. Its role, nature and member and operator flags are fixed, and its network is
 * copied from that user when the operator is built. Whether an OperatorGroup is set decides
 * everything else: with no group it is an alias operator, and with a group it is restricted and
 * can be a broker only if the group is brokering.
 */
package org.alnovel.entities.users;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.users.UserNature;

/**
 * Represents a user that is an operator of an existing member
 * 
 */
@Entity
@DiscriminatorValue("OPERATOR")
public class Operator extends BasicUser {

    // ************************************
    // Constructor
    // ************************************
    
    public Operator() { }
    /**
     * A null user leaves both the user and the network unset, so they must be supplied later
     * through the setters.
     */
    public Operator(final User user) {
        this.user = user;
        if (user != null) {
            setNetwork(user.getNetwork());
        }
    }

    // ************************************
    // Instance fields
    // ************************************
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "operator_user_id")
    @OwnerEntity
    @ReadOnlyFromDTO(onInsert = false)
    private User user;
    
    /**
     * A null group marks an alias operator, and a non-null group marks a restricted one;
     * isAliasOperator, isRestricted and isRestrictedOperator all depend on this one field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "operator_group_id")
    private OperatorGroup group;

    /**
     * The cascade deletes this operator's group log entries when the operator itself is removed.
     */
    @OneToMany(mappedBy = "operator", cascade = CascadeType.REMOVE)
    private Set<OperatorGroupLog> groupLogs;
    
    // ************************************
    // Accessors
    // ************************************
    
    public OperatorGroup getGroup() {
        return group;
    }

    @Override
    public Role getMainRole() {
        return Role.OPERATOR;
    }
    
    @Override
    public UserNature getNature() {
        return UserNature.OPERATOR;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public boolean isAliasOperator() {
        return group == null;
    }

    /**
     * Both branches dereference user, so it must be set before this is called. For example, a
     * broker user in a group that is not brokering gives false, while the same user as an alias
     * operator gives true.
     */
    @Override
    public boolean isBroker() {
        if (group == null) {
            // For an alias operator, broker status is the same as the user's
            return user.isBroker();
        } else {
            // For the other operators, the group should also be brokering
            return user.isBroker() && group.isBrokering();
        }
    }

    @Override
    public boolean isMember() {
        return true;
    }

    @Override
    public boolean isOperator() {
        return true;
    }

    /**
     * Gives the same answer as isRestrictedOperator, since both only test whether a group is set.
     */
    public boolean isRestricted() {
        return group != null;
    }
 
    @Override
    public boolean isRestrictedOperator() {
        return group != null;
    }

    public void setGroup(final OperatorGroup group) {
        this.group = group;
    }
    
    public void setUser(final User user) {
        this.user = user;
    }

}
