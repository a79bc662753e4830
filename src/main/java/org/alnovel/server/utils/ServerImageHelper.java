package org.alnovel.server.utils;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.alnovel.model.access.RequestData;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.utils.StringHelper;
import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * Helper methods for images: their types, sizes, scaling and writing, and the URLs where they are
 * served, under the API URL as /images/content/KEY.
 */
public final class ServerImageHelper {

    /**
     * The supported image types
     */
    public enum ImageType {
        GIF("image/gif", "gif"),
        JPEG("image/jpeg", "jpg", "jpeg"),
        PNG("image/png", "png"),
        SVG("image/svg+xml", "svg");

        private final String contentType;
        private final List<String> extensions;

        private ImageType(final String contentType, final String... extensions) {
            this.contentType = contentType;
            this.extensions = Arrays.asList(extensions);
        }

        /**
         * Returns the type of the image in the file, by its first bytes, or null when not an image
         */
        public static ImageType getByContent(final File file) throws IOException {
            final byte[] header = new byte[8];
            final int read;
            try (InputStream in = new FileInputStream(file)) {
                read = in.read(header);
            }
            if (read >= 3 && (header[0] & 0xFF) == 0xFF && (header[1] & 0xFF) == 0xD8 && (header[2] & 0xFF) == 0xFF) {
                return JPEG;
            } else if (read >= 8 && (header[0] & 0xFF) == 0x89 && header[1] == 'P' && header[2] == 'N' && header[3] == 'G') {
                return PNG;
            } else if (read >= 4 && header[0] == 'G' && header[1] == 'I' && header[2] == 'F' && header[3] == '8') {
                return GIF;
            } else if (read > 0 && (header[0] == '<' || Character.isWhitespace(header[0]))) {
                return SVG;
            }
            return null;
        }

        /**
         * Returns the type with the given content type, or null
         */
        public static ImageType getByContentType(final String contentType) {
            for (final ImageType type : values()) {
                if (type.contentType.equalsIgnoreCase(StringHelper.trim(contentType))) {
                    return type;
                }
            }
            return null;
        }

        /**
         * Returns the type denoted by the extension of the file name, or null
         */
        public static ImageType getByFileName(final String fileName) {
            if (fileName == null || fileName.indexOf('.') < 0) {
                return null;
            }
            final String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
            for (final ImageType type : values()) {
                if (type.extensions.contains(extension)) {
                    return type;
                }
            }
            return null;
        }

        /**
         * Whether the file name has the extension of an image type
         */
        public static boolean hasImageExtension(final String fileName) {
            return getByFileName(fileName) != null;
        }

        public String getContentType() {
            return contentType;
        }

        /**
         * The main file extension of the type
         */
        public String getExtension() {
            return extensions.get(0);
        }
    }

    /**
     * Accepts the files which are content of an uploaded package: not hidden, and not metadata
     * added by archivers
     */
    public static final IOFileFilter FILE_CONTENT_FILTER = new IOFileFilter() {
        @Override
        public boolean accept(final File file) {
            return file.isFile() && !file.isHidden() && !file.getName().startsWith(".") && !file.getPath().contains("__MACOSX");
        }

        @Override
        public boolean accept(final File dir, final String name) {
            return accept(new File(dir, name));
        }
    };

    private ServerImageHelper() {
    }

    /**
     * Returns the URL of a configuration image
     */
    public static String getConfigurationImageUrl(final RequestData requestData, final ImageVO image, final String cacheKey) {
        final URI uri = imageURI(image, requestData, cacheKey);
        return uri == null ? null : uri.toString();
    }

    /**
     * Returns the URI where the image is served, with the cache key as query, or null when the
     * image has no key
     */
    public static URI imageURI(final ImageVO image, final RequestData requestData, final String cacheKey) {
        if (image == null || StringHelper.isBlank(image.getKey())) {
            return null;
        }
        final String root = requestData == null ? "" : StringHelper.removeEnd(StringHelper.coalesce(requestData.getApiUrl(), requestData.getBaseUrl()), "/");
        final String query = StringHelper.isBlank(cacheKey) ? "" : "?" + cacheKey;
        return URI.create(StringHelper.emptyIfNull(root) + "/images/content/" + image.getKey() + query);
    }

    /**
     * Returns the size within the maximum which keeps the proportions of the original: the
     * requested size, or the original when none is requested. A zero dimension is not limited.
     */
    public static Dimension rescaleKeepingProportions(final Dimension original, final Dimension requested, final Dimension max) {
        double width = original.width;
        double height = original.height;
        if (requested.width > 0 || requested.height > 0) {
            final double ratio = Math.min(requested.width > 0 ? requested.width / width : Double.MAX_VALUE, requested.height > 0 ? requested.height / height : Double.MAX_VALUE);
            width *= ratio;
            height *= ratio;
        }
        if (max.width > 0 && width > max.width || max.height > 0 && height > max.height) {
            final double ratio = Math.min(max.width > 0 ? max.width / width : Double.MAX_VALUE, max.height > 0 ? max.height / height : Double.MAX_VALUE);
            width *= ratio;
            height *= ratio;
        }
        return new Dimension(Math.max(1, (int) Math.round(width)), Math.max(1, (int) Math.round(height)));
    }

    /**
     * Returns the image scaled down, keeping its proportions, to fit the maximum size, or the image
     * itself when it already fits
     */
    public static BufferedImage resize(final BufferedImage image, final Dimension max) {
        final Dimension original = new Dimension(image.getWidth(), image.getHeight());
        final Dimension size = rescaleKeepingProportions(original, new Dimension(0, 0), max);
        if (size.equals(original)) {
            return image;
        }
        final int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
        final BufferedImage resized = new BufferedImage(size.width, size.height, type);
        final Graphics2D graphics = resized.createGraphics();
        try {
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            graphics.drawImage(image, 0, 0, size.width, size.height, null);
        } finally {
            graphics.dispose();
        }
        return resized;
    }

    /**
     * Writes the image to the file in the given type. A JPEG image is written with the given
     * quality, from 0 to 100, when given.
     */
    public static void write(final BufferedImage image, final ImageType type, final File file, final Integer jpegQuality) throws IOException {
        if (type == ImageType.JPEG) {
            final BufferedImage rgb = toRgb(image);
            final Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
            final ImageWriter writer = writers.next();
            try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
                writer.setOutput(out);
                final ImageWriteParam param = writer.getDefaultWriteParam();
                if (jpegQuality != null) {
                    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                    param.setCompressionQuality(Math.max(0, Math.min(100, jpegQuality)) / 100F);
                }
                writer.write(null, new IIOImage(rgb, null, null), param);
            } finally {
                writer.dispose();
            }
        } else {
            if (!ImageIO.write(image, type.getExtension(), file)) {
                throw new IOException("Cannot write images of type " + type);
            }
        }
    }

    private static BufferedImage toRgb(final BufferedImage image) {
        if (image.getType() == BufferedImage.TYPE_INT_RGB) {
            return image;
        }
        final BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = rgb.createGraphics();
        try {
            graphics.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
        } finally {
            graphics.dispose();
        }
        return rgb;
    }
}
