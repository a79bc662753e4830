/*
 * Defines one approval step for payments of one transfer type: which amount range it covers, its
 * position in the sequence, and whether the payer, the receiver, a broker or admins in its roles
 * may approve. The level is owned by its PaymentTransferType, which is fixed once inserted, and
 * its currency and network are read through that transfer type rather than stored. The compareTo
 * method orders levels of one transfer type by their level number and treats levels of different
 * transfer types as equal.
 */
package org.alnovel.entities.banking;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.utils.CollectionHelper;

@Entity
@Cacheable
@Table(name = "authorization_levels")
public class AuthorizationLevel extends BaseEntity implements Comparable<AuthorizationLevel>,
        IInternalNamedEntity, HasCurrency {

    static final long serialVersionUID = -5118629025762091710L;

    /**
     * Different transfer types give 0, so sorting a mixed list does not group or order them.
     * Within one type, levels 1 and 2 compare as 1.compareTo(2), which is negative, so level 1
     * comes first. A null level sorts after a non-null one.
     */
    @Override
    public int compareTo(final AuthorizationLevel that) {
        // This is a weakly compare.
        if (!this.getTransferType().equals(that.getTransferType()))
            return 0;
        if (this.getLevel() == null)
            return 1;
        if (that.getLevel() == null)
            return -1;
        return this.getLevel().compareTo(that.getLevel());
    }

    /**
     * Lower and upper amount bounds, embedded as min_amount and max_amount columns of this table.
     */
    @CurrencyScale
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "min", column = @Column(name = "min_amount")),
            @AttributeOverride(name = "max", column = @Column(name = "max_amount")) })
    private DecimalRange amountRange;

    @Basic
    @Column(name = "internal_name", length = 50)
    private String internalName;

    /**
     * Owning side of the authorization_levels_roles join table, so only changes to this set are
     * written; AuthorizationRole.levels mirrors it.
     */
    @ManyToMany
    @JoinTable(name = "authorization_levels_roles",
            joinColumns = @JoinColumn(name = "authorization_level_id"),
            inverseJoinColumns = @JoinColumn(name = "authorization_role_id"))
    private Set<AuthorizationRole> roles = new HashSet<AuthorizationRole>();

    @Basic
    @Column(name = "broker", nullable = false)
    private boolean broker;

    @Basic
    @Column(name = "level", nullable = false)
    private Integer level;

    @Basic
    @Column(name = "payer", nullable = false)
    private boolean payer;

    @Basic
    @Column(name = "receiver", nullable = false)
    private boolean receiver;

    /**
     * Display comments of Authorizations to Users?
     */
    @Basic
    @Column(name = "show_comments_to_users", nullable = false)
    private boolean showCommentsToUsers;

    /**
     * Lazily loaded and not updatable, so a level cannot move to another transfer type after it is
     * saved. It must be set before getCurrency or getNetwork are called, or they throw
     * NullPointerException.
     */
    @OwnerEntity
    @ReadOnlyFromDTO(onInsert = false)
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transfer_type_id", nullable = false, updatable = false)
    private PaymentTransferType transferType;

    public DecimalRange getAmountRange() {
        return amountRange;
    }

    /**
     * Delegates to the transfer type, so currency follows the transfer type and is not stored on
     * the level.
     */
    @Override
    public Currency getCurrency() {
        return getTransferType().getCurrency();
    }

    public String getInternalName() {
        return internalName;
    }

    public Integer getLevel() {
        return level;
    }

    @Override
    public Network getNetwork() {
        return getTransferType().getNetwork();
    }

    public Set<AuthorizationRole> getRoles() {
        return roles;
    }

    public PaymentTransferType getTransferType() {
        return transferType;
    }

    /**
     * Result comes from CollectionHelper.isNotEmpty applied to roles, so it changes as roles are
     * added or removed.
     */
    public boolean isAdmin() {
        return CollectionHelper.isNotEmpty(getRoles());
    }

    public boolean isBroker() {
        return broker;
    }

    public boolean isPayer() {
        return payer;
    }

    public boolean isReceiver() {
        return receiver;
    }

    public boolean isShowCommentsToUsers() {
        return showCommentsToUsers;
    }

    public void setAmountRange(final DecimalRange amountRange) {
        this.amountRange = amountRange;
    }

    public void setBroker(final boolean broker) {
        this.broker = broker;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

    public void setLevel(final Integer level) {
        this.level = level;
    }

    public void setPayer(final boolean payer) {
        this.payer = payer;
    }

    public void setReceiver(final boolean receiver) {
        this.receiver = receiver;
    }

    /**
     * Replaces the whole set; the matching levels sets on the roles are not updated here.
     */
    public void setRoles(final Set<AuthorizationRole> roles) {
        this.roles = roles;
    }

    public void setShowCommentsToUsers(final boolean showCommentsToUsers) {
        this.showCommentsToUsers = showCommentsToUsers;
    }

    public void setTransferType(final PaymentTransferType transferType) {
        this.transferType = transferType;
    }

}
