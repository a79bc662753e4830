/*
 * Renders numbers and text as PNG images held in memory. Barcodes are encoded as EAN-128 with only
 * the digits kept. QR codes are sized from the thumbnail limits in the network's configuration.
 */
package org.alnovel.impl.utils;

import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.glxn.qrgen.core.image.ImageType;
import net.glxn.qrgen.javase.QRCode;

import org.alnovel.entities.utils.Dimensions;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.system.images.ImageSize;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.StringHelper;
import org.krysalis.barcode4j.impl.code128.EAN128Bean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;
import org.springframework.stereotype.Component;

@Component
public class BarcodeHandlerImpl extends BaseNetworkedHandlerImpl implements BarcodeHandler {

    @Override
    public SerializableInputStream barcode(final String number, final BarcodeResolution resolution) {
        // With brackets omitted, the application identifiers are not printed in brackets in the
        // human-readable line under the bars.
        EAN128Bean bean = new EAN128Bean();
        bean.setOmitBrackets(true);
        bean.setFontSize(2);
        // Bitmap canvas with the given resolution, 12 as image type, no antialiasing and no orientation
        final BitmapCanvasProvider canvas = new BitmapCanvasProvider(resolution.getResolution(), 12, false, 0);
        // Only the digits are encoded
        String code = StringHelper.numbersOnly(number);
        // Any non-digit in the number is stripped before this call, so "12-34 5" is encoded as
        // "12345".
        bean.generateBarcode(canvas, code);
        final ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        try {
            // The image is written into a byte array, so the returned stream can be read more than
            // once without touching the disk.
            ImageIO.write(canvas.getBufferedImage(), ImageType.PNG.name(), byteOutputStream);
        } catch (final IOException e) {
            // At this point we couldn't even write to a byte stream. Should never happen
            throw new IllegalActionException();
        }
        return new SerializableInputStream(byteOutputStream.toByteArray());
    }

    @Override
    public SerializableInputStream qrcode(final String content, ImageSize size) {
        // A null content gives no image, not an empty code.
        if (content == null) {
            return null;
        }
        final ConfigurationAccessor config = getConfiguration();
        Dimensions limit = null;
        // A missing size is treated as SMALL, so callers get the small thumbnail limits.
        if (size == null) {
            size = ImageSize.SMALL;
        }
        // Each size maps to its configured maximum; LARGE uses the general image limit, not a
        // thumbnail one.
        switch (size) {
            case TINY:
                limit = config.getMaxTinyThumbDimensions();
                break;
            case SMALL:
                limit = config.getMaxSmallThumbDimensions();
                break;
            case MEDIUM:
                limit = config.getMaxMediumThumbDimensions();
                break;
            case LARGE:
                limit = config.getMaxImageDimensions();
                break;
        }
        // A size whose limit is not configured produces no image instead of failing.
        if (limit == null) {
            // Invalid configuration
            return null;
        }
        // Use the lowest dimension, as the code is square
        int maxDimension = Math.min(limit.getWidth(), limit.getHeight());
        // A margin of 1 keeps the quiet zone narrow. Level Q lets the code still scan with part of
        // it damaged. Width and height are equal, so a 200x150 limit gives a 150x150 image.
        final ByteArrayOutputStream byteOutputStream = QRCode.from(content).to(ImageType.PNG)
            .withCharset("UTF-8")
            .withHint(EncodeHintType.MARGIN, 1)
            .withErrorCorrection(ErrorCorrectionLevel.Q)
            .withSize(maxDimension, maxDimension).stream();
        return new SerializableInputStream(byteOutputStream.toByteArray());
    }
}
