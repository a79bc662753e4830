package org.alnovel.entities.access;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.ReadOnlyFromDTO;

/**
 * Token for NFC cards
 * 
 */
@DiscriminatorValue("NFC")
@Entity
@SuppressWarnings("serial")
public class NFCToken extends Token {

    /**
     * Application master key
     */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "app_master_key")
    private byte[] amk;

    /**
     * Initialization vector of the application master key
     */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "app_master_key_iv")
    private byte[] amk_iv;

    /**
     * Operational key
     */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "operational_key")
    private byte[] operationalKey;

    /**
     * Initialization vector of the operational key
     */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "operational_key_iv")
    private byte[] operationalKeyIv;

    /**
     * Current challenge. Null means no challenge is set
     */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "challenge")
    private byte[] challenge;

    /**
     * Optional label
     */
    @Basic
    @Column(nullable = true, length = 50, name = "label")
    @ReadOnlyFromDTO(onInsert = false)
    private String label;

    /**
     * When the current challenge expires. Null means no challenge is set
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = true, name = "challenge_expiration")
    private Date challengeExpiration;

    /**
     * Returns the stored array itself, not a copy, so changing its bytes changes the entity's key.
     * The column is marked for lazy loading.
     */
    public byte[] getAppMasterKey() {
        return amk;
    }

    public byte[] getAppMasterKeyIv() {
        return amk_iv;
    }

    /**
     * Returns the current challenge. Null means no challenge is set
     */
    public byte[] getChallenge() {
        return challenge;
    }

    /**
     * Returns when the current challenge expires. Null means no challenge is set
     */
    public Date getChallengeExpiration() {
        return challengeExpiration;
    }

    public String getLabel() {
        return label;
    }

    public byte[] getOperationalKey() {
        return operationalKey;
    }

    public byte[] getOperationalKeyIv() {
        return operationalKeyIv;
    }

    @Override
    public String getPrincipal() {
        // Always null: an NFC token has no principal value, so it cannot be looked up or shown by
        // principal.
        return null;
    }

    @Override
    public NFCTokenPrincipalType getType() {
        // setType below accepts only NFCTokenPrincipalType, so a type set through it passes this
        // cast.
        return (NFCTokenPrincipalType) super.getType();
    }

    /**
     * Resets the current challenge and its expiration
     * 
     * @return The removed challenge
     */
    public byte[] resetChallenge() {
        // The challenge is read before it is cleared so the caller still gets it. The result is
        // null if no challenge was set.
        final byte[] res = challenge;
        // The challenge and its expiration are cleared together, keeping the rule that both are
        // null when no challenge is set.
        setChallenge(null);
        setChallengeExpiration(null);
        return res;
    }

    /**
     * Keeps the given array as is, so the caller must not reuse or change it afterwards.
     */
    public void setAppMasterKey(byte[] appMasterKey) {
        this.amk = appMasterKey;
    }

    public void setAppMasterKeyIv(byte[] appMasterKeyIv) {
        this.amk_iv = appMasterKeyIv;
    }

    /**
     * Sets the challenge bytes
     */
    public void setChallenge(byte[] challenge) {
        // Does not touch the expiration; callers set both so they stay consistent.
        this.challenge = challenge;
    }

    /**
     * Sets when the current challenge expires. Null means no challenge is set
     */
    public void setChallengeExpiration(Date challengeExpiration) {
        this.challengeExpiration = challengeExpiration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOperationalKey(byte[] operationalKey) {
        this.operationalKey = operationalKey;
    }

    public void setOperationalKeyIv(byte[] operationalKeyIv) {
        this.operationalKeyIv = operationalKeyIv;
    }

    /**
     * Sets the given type, checking that it's an {@link NFCTokenPrincipalType}
     * 
     * @throws IllegalArgumentException If the given type is not a {@link NFCTokenPrincipalType}
     */
    @Override
    public void setType(TokenPrincipalType type) {
        // The type is checked before super.setType, so a rejected type leaves the stored type
        // unchanged.
        if (!(type instanceof NFCTokenPrincipalType)) {
            throw new IllegalArgumentException("Invalid token principal type for NFC token: " + type.getClass().getName());
        }
        super.setType(type);
    }

}
