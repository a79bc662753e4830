/*
 * Tests CompressImages.main on a temporary directory that holds a padded PNG in a subdirectory and
 * a text file named like a PNG. While main runs, standard output is captured, and afterwards the
 * messages for both files are checked. The PNG must get smaller but decode to the same pixels, and
 * the text file must keep its content.
 */
package org.alnovel.impl.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CompressImages: re-encodes every PNG under a directory where that makes it smaller, without changing a pixel, and
 * leaves files that are no image alone.
 */
class CompressImagesTest {

    @TempDir
    Path dir;

    @Test
    void compressesPngsLosslessly() throws Exception {
        final BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 40 * 30; i++) {
            // i runs from 0 to 1199, with x = i % 40 and y = i / 40, so i = 41 sets pixel (1, 1);
            // the largest value, 1199 * 7919 = 9,494,881, is below 2^24 = 16,777,216, so the RGB
            // int stores every value unchanged and no two pixels match.
            image.setRGB(i % 40, i / 40, i * 7919);
        }
        final Path png = Files.createDirectory(dir.resolve("sub")).resolve("image.png");
        ImageIO.write(image, "png", png.toFile());
        // Bytes after the end of the image, which a re-encoding drops
        Files.write(png, new byte[20_000], StandardOpenOption.APPEND);
        // The size is taken after padding, so the later check requires the rewritten file to be
        // smaller than the padded one.
        final long size = Files.size(png);
        final Path bogus = Files.writeString(dir.resolve("bogus.png"), "not an image");

        final PrintStream out = System.out;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Standard output goes to an autoflushing buffer so that main's messages can be searched;
        // the finally block restores it even if main throws.
        System.setOut(new PrintStream(bytes, true));
        try {
            CompressImages.main(new String[] { dir.toString() });
        } finally {
            System.setOut(out);
        }

        final String printed = bytes.toString();
        assertTrue(printed.contains("The file " + png + " has been compressed"), printed);
        assertTrue(printed.contains("No image could be read from " + bogus), printed);
        assertTrue(Files.size(png) < size);
        final BufferedImage compressed = ImageIO.read(png.toFile());
        // Compares every pixel in row-major order, 40 per row, between the original image and the
        // one read back.
        assertArrayEquals(image.getRGB(0, 0, 40, 30, null, 0, 40), compressed.getRGB(0, 0, 40, 30, null, 0, 40));
        // The file that isn't an image must still hold exactly its original text.
        assertTrue(Files.readString(bogus).equals("not an image"));
    }
}
