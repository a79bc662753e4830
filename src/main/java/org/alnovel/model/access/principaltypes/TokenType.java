package org.alnovel.model.access.principaltypes;

/**
 * The physical types of tokens.
 */
public enum TokenType {

    /**
     * A card or sticker with a barcode
     */
    BARCODE(true),

    /**
     * A mobile device working as an NFC token
     */
    NFC_DEVICE(false),

    /**
     * An NFC tag, such as a contactless card
     */
    NFC_TAG(false),

    /**
     * Any other kind of token, whose value is typed in
     */
    OTHER(false),

    /**
     * A card or sticker with a QR code
     */
    QR_CODE(true),

    /**
     * A card with a magnetic stripe
     */
    SWIPE(false);

    private final boolean supportCamera;

    TokenType(final boolean supportCamera) {
        this.supportCamera = supportCamera;
    }

    /**
     * Returns whether tokens of this type are read over NFC
     */
    public boolean isNFC() {
        return isNFCDevice() || isNFCTag();
    }

    public boolean isNFCDevice() {
        return this == NFC_DEVICE;
    }

    public boolean isNFCTag() {
        return this == NFC_TAG;
    }

    /**
     * Returns whether the value of tokens of this type can be read with a camera
     */
    public boolean isSupportCamera() {
        return supportCamera;
    }

}
