/*
 * Produces barcode images at a chosen resolution and QR code images at a chosen size, as
 * serializable streams.
 */
package org.alnovel.impl.utils;

import org.alnovel.model.system.images.ImageSize;
import org.alnovel.server.utils.SerializableInputStream;

/**
 * Generates barcode and QR code images
 */
public interface BarcodeHandler {

    SerializableInputStream barcode(String number, BarcodeResolution resolution);

    SerializableInputStream qrcode(String content, ImageSize size);
}
