/*
 * Common persistent state of the user group subclasses: whether the group inherits configuration,
 * texts for an initial group, membership in a group set, and settings for moving users to another
 * group. The move settings combine a flag, a period held as an embedded TimeInterval, and a target
 * group; this class only stores them. The links to broker and member products that allow
 * registration into this group are the inverse side of those products' userRegistrationGroups.
 */
package org.alnovel.entities.users;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.alnovel.entities.utils.TimeInterval;

/**
 * Base of the groups of users: members and brokers
 */
@Entity
public abstract class UserGroup extends Group {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so a new group starts with false; the same holds for moveUsersAutomatically.
     */
    @Basic
    @Column(name = "inherits_configuration")
    private boolean inheritsConfiguration;

    @Basic
    @Column(name = "initial_group_description")
    private String initialGroupDescription;

    @Basic
    @Column(name = "initial_group_display_name")
    private String initialGroupDisplayName;

    @Basic
    @Column(name = "move_users_automatically")
    private boolean moveUsersAutomatically;

    /**
     * Inverse side (mappedBy): BrokerProduct.userRegistrationGroups owns the join rows, so adding
     * or removing here alone writes nothing and the product's set must change too. On a new
     * instance it starts as an empty set rather than null.
     */
    @ManyToMany(mappedBy = "userRegistrationGroups")
    private Set<BrokerProduct> registrationOnBrokerProducts = new HashSet<>();

    @ManyToMany(mappedBy = "userRegistrationGroups")
    private Set<MemberProduct> registrationOnMemberProducts = new HashSet<>();

    /**
     * The overrides give the embedded TimeInterval's amount and field their own column names in
     * this table, so another TimeInterval embedded in the same table would not collide.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "move_users_after_period_time_amount")), @AttributeOverride(name = "field", column = @Column(name = "move_users_after_period_field")) })
    private TimeInterval moveUsersAfterPeriod;

    /**
     * Lazy self-reference to the group users are moved into. Its type is UserGroup, so the target
     * may be any UserGroup subclass.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "move_users_to_group_id")
    private UserGroup moveUsersToGroup;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "group_set_id")
    private GroupSet groupSet;

    public GroupSet getGroupSet() {
        return groupSet;
    }

    public String getInitialGroupDescription() {
        return initialGroupDescription;
    }

    public String getInitialGroupDisplayName() {
        return initialGroupDisplayName;
    }

    public TimeInterval getMoveUsersAfterPeriod() {
        return moveUsersAfterPeriod;
    }

    public UserGroup getMoveUsersToGroup() {
        return moveUsersToGroup;
    }

    public Set<BrokerProduct> getRegistrationOnBrokerProducts() {
        return registrationOnBrokerProducts;
    }

    public Set<MemberProduct> getRegistrationOnMemberProducts() {
        return registrationOnMemberProducts;
    }

    public boolean isInheritsConfiguration() {
        return inheritsConfiguration;
    }

    public boolean isMoveUsersAutomatically() {
        return moveUsersAutomatically;
    }

    public void setGroupSet(final GroupSet groupSet) {
        this.groupSet = groupSet;
    }

    public void setInheritsConfiguration(final boolean inheritsConfiguration) {
        this.inheritsConfiguration = inheritsConfiguration;
    }

    public void setInitialGroupDescription(final String initialGroupDescription) {
        this.initialGroupDescription = initialGroupDescription;
    }

    public void setInitialGroupDisplayName(final String initialGroupDisplayName) {
        this.initialGroupDisplayName = initialGroupDisplayName;
    }

    public void setMoveUsersAfterPeriod(final TimeInterval moveUsersAfterPeriod) {
        this.moveUsersAfterPeriod = moveUsersAfterPeriod;
    }

    public void setMoveUsersAutomatically(final boolean moveUsersAutomatically) {
        this.moveUsersAutomatically = moveUsersAutomatically;
    }

    public void setMoveUsersToGroup(final UserGroup moveUsersToGroup) {
        this.moveUsersToGroup = moveUsersToGroup;
    }

    /**
     * Replaces the set. Because this is the inverse side, the new contents are not persisted
     * unless each BrokerProduct's own set matches.
     */
    public void setRegistrationOnBrokerProducts(final Set<BrokerProduct> registrationOnBrokerProducts) {
        this.registrationOnBrokerProducts = registrationOnBrokerProducts;
    }

    public void setRegistrationOnMemberProducts(final Set<MemberProduct> registrationOnMemberProducts) {
        this.registrationOnMemberProducts = registrationOnMemberProducts;
    }

}
