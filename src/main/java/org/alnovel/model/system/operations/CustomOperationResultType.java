package org.alnovel.model.system.operations;

/**
 * What a custom operation gives back after it runs.
 */
public enum CustomOperationResultType {
    BULK_ACTION,
    EXTERNAL_REDIRECT,
    FILE_DOWNLOAD,
    NOTIFICATION,
    PLAIN_TEXT,
    RESULT_PAGE,
    RICH_TEXT,
    URL;

    /**
     * Whether the operation may be submitted right after a QR code is scanned
     */
    public boolean allowSubmitWithQrCodeScan() {
        return this != BULK_ACTION && this != RESULT_PAGE;
    }

    /**
     * Whether the result is a text shown to the user
     */
    public boolean isContent() {
        return this == PLAIN_TEXT || this == RICH_TEXT;
    }

    /**
     * Whether the result is an address the user is sent to
     */
    public boolean isUrl() {
        return this == URL || this == EXTERNAL_REDIRECT;
    }

    /**
     * Whether actions can be offered after the result is shown
     */
    public boolean supportActions() {
        return isContent() || this == NOTIFICATION || this == RESULT_PAGE;
    }
}
