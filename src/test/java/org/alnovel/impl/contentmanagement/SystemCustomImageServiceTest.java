/*
 * Saves a generated PNG as a system custom image in the default image category, then checks the
 * stored name, the width and height taken from the image, and the content read back, all in one
 * system transaction. The png helper renders a blank RGB image of a given size to bytes, so the
 * expected dimensions are known in advance; bytes that are not an image must be refused.
 */
package org.alnovel.impl.contentmanagement;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.alnovel.entities.contentmanagement.SystemCustomImage;
import org.alnovel.model.ValidationException;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Images: a system image saved with its size in the default category, read back, and content that is no image refused.
 */
@ExtendWith(ManagedStart.class)
class SystemCustomImageServiceTest {

    @Test
    void systemImageSavedAndReadBack() {
        asSystem(status -> {
            final SystemCustomImageServiceLocal service = bean(SystemCustomImageServiceLocal.class);
            final SystemImageCategoryVO category = new SystemImageCategoryVO(bean(SystemImageCategoryServiceLocal.class).ensureDefaultImageCategory().getId());
            final String name = "logo" + System.nanoTime();
            // png(3, 2) yields a 3 by 2 image, so the stored width must be 3 and the height 2.
            final Long id = service.save(category, name, new SerializableInputStream(png(3, 2)), "image/png").getId();

            final SystemCustomImage image = service.find(id);
            assertEquals(name, image.getName());
            assertEquals(3, image.getWidth());
            assertEquals(2, image.getHeight());
            // try-with-resources closes the content stream; the bytes are decoded again to prove
            // the stored content is still a 3 pixel wide image.
            try (SerializableInputStream in = service.readContent(id)) {
                assertEquals(3, ImageIO.read(new ByteArrayInputStream(in.readAllBytes())).getWidth());
            } catch (final IOException e) {
                // Wrapped because the lambda cannot throw the checked IOException.
                throw new UncheckedIOException(e);
            }

            // The text bytes are declared as image/png, yet the save fails validation, so the
            // content itself is checked and not only the declared type.
            assertThrows(ValidationException.class, () -> service.save(category, "broken", new SerializableInputStream("no image".getBytes(StandardCharsets.UTF_8)), "image/png"));
            return null;
        });
    }

    private byte[] png(final int width, final int height) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // TYPE_INT_RGB has no alpha channel, and ImageIO writes the new image as PNG into the
            // in-memory stream.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
