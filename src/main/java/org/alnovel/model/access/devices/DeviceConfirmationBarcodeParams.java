/*
 * Names a device confirmation and the image size for rendering its QR code.
 */
package org.alnovel.model.access.devices;

import org.alnovel.model.Bean;
import org.alnovel.model.system.images.ImageSize;

/**
 * Parameters for the QR code of a device confirmation.
 */
public class DeviceConfirmationBarcodeParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Refers to the confirmation by the string id of DeviceConfirmationVO, not by the object
     * itself.
     */
    private String confirmationId;
    /**
     * Size of the generated image, taken from the shared image size values.
     */
    private ImageSize size;

    public String getConfirmationId() {
        return confirmationId;
    }

    public ImageSize getSize() {
        return size;
    }

    public void setConfirmationId(final String confirmationId) {
        this.confirmationId = confirmationId;
    }

    public void setSize(final ImageSize size) {
        this.size = size;
    }

}
