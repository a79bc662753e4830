package org.alnovel.model.access.tokens;

/**
 * The keys of an NFC tag.
 */
public enum NFCTagKey {

    APP_MASTER_KEY,
    OPERATIONAL_KEY,
    PICC_MASTER_KEY;

}
