/*
 * Persists an OIDC access token issued under an authorization, with its creation and expiry times
 * and an optional ID token. Both token strings are stored as large objects under unique indexes,
 * so a given access token or ID token value can appear in at most one row. The network is not
 * stored here; it is read through the owning authorization, so that association must be set before
 * getNetwork is called.
 */
package org.alnovel.entities.access;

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

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;

@Entity
@Table(name = "oidc_access_tokens", indexes = { @Index(name = "ix_oidc_access_tokens_access_token", unique = true, columnList = "access_token"), @Index(name = "ix_oidc_access_tokens_id_token", unique = true, columnList = "id_token") })
@SuppressWarnings("serial")
public class OidcAccessToken extends NetworkedEntity {

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date", nullable = false)
    private Date creationDate;
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "expiration_date", nullable = false)
    private Date expirationDate;
    // Read and written only through getTokenValue and setTokenValue, whose names differ from this
    // field and its column.
    @Basic
    @Lob
    @Column(name = "access_token")
    private String accessToken;
    @Basic
    @Lob
    @Column(name = "id_token")
    private String idToken;
    // Required link, fetched lazily, so getNetwork may load the authorization and needs an open
    // persistence context to do so.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "authorization_id", nullable = false)
    private OidcAuthorization authorization;

    public OidcAuthorization getAuthorization() {
        return authorization;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * The ID token. May be null
     */
    public String getIdToken() {
        return idToken;
    }

    @Override
    public Network getNetwork() {
        // Throws NullPointerException when no authorization has been set yet.
        return getAuthorization().getNetwork();
    }

    public String getTokenValue() {
        return accessToken;
    }

    public void setAuthorization(OidcAuthorization authorization) {
        this.authorization = authorization;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setTokenValue(String tokenValue) {
        this.accessToken = tokenValue;
    }

}
