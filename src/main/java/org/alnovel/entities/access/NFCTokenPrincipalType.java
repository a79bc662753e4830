/*
 * Persists the principal type that NFC tokens must use, as a row tagged NFC_TOKEN;
 * NFCToken.setType rejects any other type. It adds one lazily loaded byte array, the PICC master
 * key, to the inherited type data.
 */
package org.alnovel.entities.access;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;

import org.alnovel.model.access.principaltypes.PrincipalTypeNature;

/**
 * Principal type for NFC tokens
 * 
 */
@Entity
@DiscriminatorValue("NFC_TOKEN")
@SuppressWarnings("serial")
public class NFCTokenPrincipalType extends TokenPrincipalType {

    /**
     * PICC master key
     */
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "picc_master_key")
    private byte[] pmk;

    /**
     * Fixed in code rather than read from a column, so every instance reports the NFC token
     * nature.
     */
    @Override
    public PrincipalTypeNature getNature() {
        return PrincipalTypeNature.NFC_TOKEN;
    }

    /**
     * Returns the stored array itself rather than a copy, so a caller that changes it changes the
     * entity field.
     */
    public byte[] getPiccMasterKey() {
        return pmk;
    }

    public void setPiccMasterKey(byte[] piccMasterKey) {
        this.pmk = piccMasterKey;
    }
}
