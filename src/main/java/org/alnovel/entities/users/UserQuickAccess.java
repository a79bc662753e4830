/*
 * Represents one quick-access entry belonging to a user, as a JPA entity kept unique by user, type
 * and target entity. When compared with another user entry, it sorts by its order index through
 * ORDER_COMPARATOR. Against any other QuickAccess, it falls back to the parent ordering. The
 * network comes from the owning user, so a user must be set before getNetwork is called.
 */
package org.alnovel.entities.users;

import java.util.Comparator;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.dashboard.QuickAccessType;

/**
 * A user's quick access
 */
@Entity
@Table(name = "users_quick_access", indexes = @Index(unique = true, name = "ix_users_quick_access", columnList = "user_id, type, entity_id"))
public class UserQuickAccess extends QuickAccess {

    /**
     * Sorts ascending by order index with null orders last; for example, orders 2, null, 1 sort as
     * 1, 2, null.
     */
    public static final Comparator<UserQuickAccess> ORDER_COMPARATOR = Comparator.comparing(UserQuickAccess::getOrder, Comparator.nullsLast(Comparator.naturalOrder()));

    static final long serialVersionUID = 4152910265041030661L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    private BasicUser user;

    /**
     * The column is not nullable, but every constructor leaves order null, so setOrder must be
     * called before the entity is persisted.
     */
    @Basic
    @Column(name = "order_index", nullable = false)
    private Integer order;

    @Basic
    @Column(name = "enabled")
    private Boolean enabled;

    /**
     * No-argument constructor used by JPA to instantiate loaded rows.
     */
    public UserQuickAccess() {
    }

    public UserQuickAccess(final BasicUser user, final QuickAccessType type) {
        super(type);
        this.user = user;
    }

    public UserQuickAccess(final BasicUser user, final QuickAccessType type, final ConfigurationEntity entity) {
        super(type, entity);
        this.user = user;
    }

    @Override
    public int compareTo(final QuickAccess qa) {
        if (qa instanceof UserQuickAccess) {
            final UserQuickAccess uqa = (UserQuickAccess) qa;
            return ORDER_COMPARATOR.compare(this, uqa);
        } else {
            return super.compareTo(qa);
        }
    }

    @Override
    public Network getNetwork() {
        // Throws NullPointerException when no user is set; because the user mapping is lazy, this
        // call may load the user.
        return user.getNetwork();
    }

    public Integer getOrder() {
        return order;
    }

    public BasicUser getUser() {
        return user;
    }

    public boolean isEnabled() {
        // A null flag, as left by every constructor, reads as false.
        return Boolean.TRUE.equals(enabled);
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setOrder(final Integer order) {
        this.order = order;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }
}
