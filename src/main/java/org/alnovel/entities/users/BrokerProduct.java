/*
 * Defines the persisted configuration of a broker user product, layered on
 * `UserManagementProduct`. It holds a nullable maximum operator count and a group visibility
 * setting. It also owns collections of operator profile fields, notifications and broker vouchers,
 * each mapped back through the child's `product` field, and a many-to-many set of registration
 * groups kept in a join table. The accessors expose the live collections, and the setters replace
 * them whole.
 */
package org.alnovel.entities.users;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.users.GroupVisibility;

/**
 * Rows with discriminator "BROKER" load as this type, and `getNature` returns the matching
 * constant.
 */
@Entity
@DiscriminatorValue("BROKER")
public class BrokerProduct extends UserManagementProduct implements IMemberOrBrokerProduct {

    static final long                       serialVersionUID = 7238612983836214175L;

    /**
     * This is an `Integer` rather than an `int`, so a missing value stays null instead of becoming
     * 0, and callers must handle null.
     */
    @Basic
    @Column(name = "member_max_operators")
    private Integer                         maxOperators;

    /**
     * The child's `product` field owns this link, so adding to the set alone does not set the
     * foreign key. CascadeType.ALL passes persist, merge and remove on to the children.
     */
    @OneToMany(mappedBy = "product",cascade = CascadeType.ALL)
    private Set<ProductOperatorProfileField> operatorProfileFields = new HashSet<ProductOperatorProfileField>();

    /**
     * This side owns the join table `products_registration_groups`, so changes to this set are
     * what write or delete its rows.
     */
    @ManyToMany
    @JoinTable(
            name = "products_registration_groups",
            joinColumns = { @JoinColumn(name = "product_id")},
            inverseJoinColumns = { @JoinColumn(name = "group_id")})
    private Set<BasicGroup>                 userRegistrationGroups = new HashSet<BasicGroup>();

    @OneToMany(mappedBy = "product",cascade = CascadeType.ALL)
    private Set<UserProductNotification>    notifications            = new HashSet<UserProductNotification>();

    @OneToMany(mappedBy = "product",cascade = CascadeType.ALL)
    private Set<ProductBrokerVoucher> 		userVouchers = new HashSet<ProductBrokerVoucher>();

    
    /**
     * The enum is stored by name, so renaming a `GroupVisibility` constant breaks existing rows.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "group_visibility")
    private GroupVisibility 				groupVisibility;
    
    public GroupVisibility getGroupVisibility() {
		return groupVisibility;
	}

	@Override
    public Integer getMaxOperators() {
        return maxOperators;
    }

    @Override
    public ProductNature getNature() {
        return ProductNature.BROKER;
    }

    @Override
    public Set<UserProductNotification> getNotifications() {
        return notifications;
    }

    @Override
    public Set<ProductOperatorProfileField> getOperatorProfileFields() {
        return operatorProfileFields;
    }

    /**
     * Returns the live set; adding or removing groups here changes the entity and is written on
     * flush.
     */
    public Set<BasicGroup> getUserRegistrationGroups() {
        return userRegistrationGroups;
    }

    public Set<ProductBrokerVoucher> getUserVouchers() {
		return userVouchers;
	}

    public void setGroupVisibility(GroupVisibility groupVisibility) {
		this.groupVisibility = groupVisibility;
	}

	@Override
    public void setMaxOperators(final Integer maxOperators) {
        this.maxOperators = maxOperators;
    }

    @Override
    public void setNotifications(final Set<UserProductNotification> notifications) {
        this.notifications = notifications;
    }

    @Override
    public void setOperatorProfileFields(final Set<ProductOperatorProfileField> operatorProfileFields) {
        this.operatorProfileFields = operatorProfileFields;
    }

    /**
     * Replaces the whole set. Passing null leaves the getter returning null, unlike the empty set
     * the field starts with.
     */
    public void setUserRegistrationGroups(final Set<BasicGroup> userRegistrationGroups) {
        this.userRegistrationGroups = userRegistrationGroups;
    }

    public void setUserVouchers(Set<ProductBrokerVoucher> userVouchers) {
		this.userVouchers = userVouchers;
	}

}
