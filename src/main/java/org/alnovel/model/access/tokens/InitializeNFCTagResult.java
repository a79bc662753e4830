/*
 * Groups the label of an initialized NFC tag with three key strings. The keys are plain strings
 * with no encoding checked here, and each stays null until its own setter runs.
 */
package org.alnovel.model.access.tokens;

import org.alnovel.model.Bean;

/**
 * The result of initializing an NFC tag: its label and the keys to write to it.
 */
public class InitializeNFCTagResult extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each key field lines up by name with one NFCTagKey constant: APP_MASTER_KEY, OPERATIONAL_KEY
     * and PICC_MASTER_KEY.
     */
    private String applicationMasterKey;
    private String operationalKey;
    private String piccMasterKey;
    private String tokenLabel;

    public String getApplicationMasterKey() {
        return applicationMasterKey;
    }

    public String getOperationalKey() {
        return operationalKey;
    }

    public String getPiccMasterKey() {
        return piccMasterKey;
    }

    public String getTokenLabel() {
        return tokenLabel;
    }

    public void setApplicationMasterKey(final String applicationMasterKey) {
        this.applicationMasterKey = applicationMasterKey;
    }

    public void setOperationalKey(final String operationalKey) {
        this.operationalKey = operationalKey;
    }

    public void setPiccMasterKey(final String piccMasterKey) {
        this.piccMasterKey = piccMasterKey;
    }

    public void setTokenLabel(final String tokenLabel) {
        this.tokenLabel = tokenLabel;
    }

}
