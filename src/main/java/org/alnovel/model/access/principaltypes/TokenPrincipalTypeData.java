/*
 * Extends the principal type edit data with one more string, a default label mask for NFC tags,
 * which stays null until it is set.
 */
package org.alnovel.model.access.principaltypes;

/**
 * Data for editing a token principal type.
 */
public class TokenPrincipalTypeData extends PrincipalTypeData {

    private static final long serialVersionUID = 1L;

    private String defaultNFCLabelMask;

    public String getDefaultNFCLabelMask() {
        return defaultNFCLabelMask;
    }

    public void setDefaultNFCLabelMask(final String defaultNFCLabelMask) {
        this.defaultNFCLabelMask = defaultNFCLabelMask;
    }

}
