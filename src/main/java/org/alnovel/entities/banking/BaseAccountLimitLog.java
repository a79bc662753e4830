/*
 * Mapped superclass with the fields shared by logs of changes to account limits: the account, the
 * user who made the change, a description and the time of the change. It has no table of its own;
 * each entity subclass maps these columns into its own table. The network is not stored but taken
 * from the account.
 */
package org.alnovel.entities.banking;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;

/**
 * Base of the logs of changes in the limits of an account
 */
@MappedSuperclass
public abstract class BaseAccountLimitLog extends NetworkedEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_id")
    private Account account;

    /**
     * Can be any BasicUser; nothing here ties it to the account's owner.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private BasicUser by;

    @Basic
    @Column(name = "description")
    private String description;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "modified_at")
    private Date modifiedAt;

    public Account getAccount() {
        return account;
    }

    public BasicUser getBy() {
        return by;
    }

    public String getDescription() {
        return description;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    @Override
    public Network getNetwork() {
        // Throws NullPointerException when account is unset; otherwise it resolves as
        // Account.getNetwork does.
        return account.getNetwork();
    }

    public void setAccount(final Account account) {
        this.account = account;
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setModifiedAt(final Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

}
