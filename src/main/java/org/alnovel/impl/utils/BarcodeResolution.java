package org.alnovel.impl.utils;

/**
 * The resolutions in which barcode images are generated, in dots per inch
 */
public enum BarcodeResolution {

    SMALL(150),

    MEDIUM(300),

    LARGE(600);

    private final int dpi;

    private BarcodeResolution(final int dpi) {
        this.dpi = dpi;
    }

    /**
     * The resolution, in dots per inch
     */
    public int getResolution() {
        return dpi;
    }
}
