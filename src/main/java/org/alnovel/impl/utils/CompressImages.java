/*
 * Walks a directory tree given as the only argument and re-encodes every PNG file through the
 * server image writer, replacing a file only when the re-encoded bytes differ. Each file is
 * handled on its own: read, write to a temp file, compare, then either report or swap.
 */
package org.alnovel.impl.utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.alnovel.server.utils.ServerImageHelper;

/**
 * Program used to losslessly compress the given images
 *
 */
public class CompressImages {
    public static void main(final String[] args) {
        // Exactly one argument is accepted; zero or several both exit with status 1.
        if (args.length != 1) {
            System.out.println("Missing the directory where the images are stored");
            System.exit(1);
        }
        // The true flag makes the listing recurse into subdirectories, and only the "png"
        // extension is matched.
        FileUtils.listFiles(new File(args[0]), new String[] { "png" }, true).stream().forEach(CompressImages::compress);
    }

    private static void compress(final File originalFile) {
        File temp = null;
        try {
            final BufferedImage originalImage = ImageIO.read(originalFile);
            // ImageIO returns null when no installed reader recognises the content, so such files
            // are skipped rather than failing the run.
            if (originalImage == null) {
                System.out.println("No image could be read from " + originalFile);
                return;
            }
            temp = File.createTempFile("image", ".png");
            ServerImageHelper.write(originalImage, ServerImageHelper.ImageType.PNG, temp, 0);
            // Byte-identical output means re-encoding gains nothing, so the original is left
            // untouched.
            if (FileUtils.contentEquals(originalFile, temp)) {
                System.out.println("The file " + originalFile + " is already compressed");
            } else {
                final long originalSize = originalFile.length();
                // First remove the original
                originalFile.delete();
                FileUtils.moveFile(temp, originalFile);
                final long newSize = originalFile.length();
                System.out.printf("The file %s has been compressed from %s (%d) to %s (%d)\n", originalFile,
                        FileUtils.byteCountToDisplaySize(originalSize), originalSize,
                        FileUtils.byteCountToDisplaySize(newSize), newSize);
            }
        } catch (IOException e) {
            // An I/O failure is rethrown unchecked, which ends the stream's forEach and leaves
            // later files unprocessed.
            throw new UncheckedIOException(e);
        } finally {
            // Removes the temp file when it was not moved; temp is still null when reading failed,
            // and after a successful move its path no longer exists.
            FileUtils.deleteQuietly(temp);
        }
    }
}
