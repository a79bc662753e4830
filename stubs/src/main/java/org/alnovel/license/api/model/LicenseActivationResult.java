package org.alnovel.license.api.model;

/**
 * Stand-in for the licence server's client model (the licence server's own library, which no
 * registry serves): the result of a licence activation: the encryption key and the encrypted
 * licence data.
 */
public class LicenseActivationResult {

    private byte[] key;
    private byte[] data;

    public byte[] getKey() {
        return key;
    }

    public void setKey(final byte[] key) {
        this.key = key;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(final byte[] data) {
        this.data = data;
    }
}
