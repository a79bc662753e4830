/*
 * A persisted entry of text content filed under a key within a network, with a required creation
 * time and an optional expiration time. The table's unique index on network and key lets the
 * database hold at most one entry per key in each network. Expiry is not enforced on load: callers
 * ask isExpired, which compares the stored expiration time with the current clock.
 */
package org.alnovel.entities.system;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;

/**
 * The unique index covers network_id and key together, so the same key may appear once in each
 * network.
 */
@Entity
@Table(name = "script_storage", indexes = @Index(name = "script_storage_key", columnList = "network_id, key", unique = true))
public class ScriptStorage extends BaseEntity implements DefinesNetwork {

    static final long serialVersionUID = 7527122717425696569L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    /**
     * The column is not nullable, so setCreationDate must be called before the entity is
     * persisted.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date", nullable = false)
    private Date creationDate;

    @Basic
    @Column(name = "key")
    private String key;

    /**
     * A null expiration date means the entry never expires, as isExpired shows.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "expiration_date")
    private Date expirationDate;

    /**
     * Mapped as a large object so content is not bound by the length limit of an ordinary string
     * column.
     */
    @Basic
    @Lob
    @Column(name = "content")
    private String content;

    public String getContent() {
        return content;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public String getKey() {
        return key;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    /**
     * Returns false when no expiration is set, and true only once the expiration time is strictly
     * earlier than now; an entry expiring at 10:00:00.000 still counts as live when checked at
     * exactly that instant, but as expired one millisecond later.
     */
    public boolean isExpired() {
        return expirationDate != null && expirationDate.before(new Date());
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setCreationDate(final Date dateTime) {
        creationDate = dateTime;
    }

    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }
}
