package org.alnovel.impl.system;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.StringPath;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.system.Image;
import org.alnovel.entities.utils.Dimensions;
import org.alnovel.entities.utils.FileSize;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.general.GeneralKeys.Errors;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.IOHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.server.utils.ServerImageHelper;
import org.alnovel.server.utils.ServerImageHelper.ImageType;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base class for image services
 * @param A The QEntity type upon which queries will be made
 */
public abstract class BaseImageServiceImpl<I extends Image, A extends EntityPath<I>, NP> extends BaseServiceImpl implements BaseImageServiceLocal<I, NP> {

    protected final ImageNature nature;
    protected final Class<I> imageType;
    protected final A $;
    @Autowired
    protected ImageHandler imageHandler;
    @Autowired
    protected StoredFileHandler storedFileHandler;

    // Small container class
    private static class ReadImageData {
        /**
         * Final stored dimensions and type. The type can differ from the requested one after a PNG
         * to JPEG conversion.
         */
        private int width;
        private int height;
        private File file;
        private ImageType imageType;

        public ReadImageData(final int width, final int height, final File file, final ImageType imageType) {
            super();
            this.width = width;
            this.height = height;
            this.file = file;
            this.imageType = imageType;
        }

    }

    public BaseImageServiceImpl(final ImageNature nature, final Class<I> imageType, final A collection) {
        this.nature = nature;
        this.imageType = imageType;
        this.$ = collection;
    }

    public I find(final Long id) {
        return find(imageType, id);
    }

    /**
     * Keys shorter than 64 characters are rejected without a query. Longer ones are compared on
     * their first 64 characters only.
     */
    public I findByKey(final String key) {
        // Avoid queries if it's too short
        if (key == null || key.length() < 64) {
            throw new EntityNotFoundException();
        }
        final StringPath keyPath = FieldHelper.get($, "key");
        final String truncatedKey = StringUtils.left(key, 64);
        return from($).where(keyPath.eq(truncatedKey)).requiredUniqueResult($);
    }

    @Override
    public ImageNature getImageNature() {
        return nature;
    }

    public abstract I newImage(NP params);

    public SerializableInputStream readContent(final Long key) {
        final I image = find(key);
        return storedFileHandler.getContent(image);
    }

    public SerializableInputStream readContentByKey(final String key) {
        final I image = findByKey(key);
        return storedFileHandler.getContent(image);
    }

    @Override
    public final void remove(final Long id) {
        final I image = find(id);
        // Hooks run around removal of the stored file: the before hook still sees the content, the
        // after hook runs once it is gone.
        onBeforeRemove(image);
        storedFileHandler.remove(image.getId());
        onAfterRemove(image);
    }

    public void removeAll(final Collection<Long> ids) throws FrameworkException {
        ids.forEach(this::remove);
    }

    public ImageVO save(final NP params, final String name, final SerializableInputStream content, final String contentType) throws FrameworkException {
        // The limit is checked before any image entity is created.
        validateMaxImages(params);
        final I image = newImage(params);
        setImageName(name, image);
        setDataAndPersist(image, content, contentType);
        onAfterSave(image);
        return conversionHandler.convert(ImageVO.class, image);
    }

    public void saveName(final Long id, final String name) throws FrameworkException {
        final I image = find(id);
        setImageName(name, image);
    }

    /**
     * Returns true if the image content should be kept original, according to the {@link ImageNature#keepOriginalContent()} of the defined {@link ImageNature}
     */
    protected final boolean isKeepOriginalContent() {
        return getImageNature().keepOriginalContent();
    }

    /**
     * Called after the entity is removed
     */
    protected void onAfterRemove(final I image) {
    }

    /**
     * Called after the entity and its content is saved. Does nothing by default
     */
    protected void onAfterSave(final I image) {
    }

    /**
     * Called before the entity and its content is going to be removed
     */
    protected void onBeforeRemove(final I image) {
    }

    /**
     * Reads the image content, sets the image data and persists the image
     */
    protected void setDataAndPersist(final I image, final SerializableInputStream input, final String contentType) {
        ReadImageData readImageData = null;
        try {
            final ImageType expectedImageType = ImageType.getByContentType(contentType);

            readImageData = readImage(input, expectedImageType);
            setData(image, readImageData, expectedImageType);
            // Only new images are persisted; existing ones are updated in place.
            if (image.isTransient()) {
                persist(image);
            }

            // Flushing before refresh makes sure the refresh reloads the state just written rather
            // than overwriting it.
            flush();

            refresh(image);
        } catch (final AlnovelException ce) {
            // Already converted to a validation exception
            throw ce;
        } catch (final Exception e) {
            // Cannot read the image
            throw new ValidationException(message(Errors.INVALID_IMAGE));
        }
    }

    /**
     * Defines the image name. Defaults to cut the name to 100 characters, if needed
     */
    protected void setImageName(final String name, final I image) {
        // A null name is stored as an empty string, and names are cut to 100 characters.
        image.setName(StringHelper.emptyIfNull(StringHelper.truncate(name, 100)));
    }

    /**
     * Validates whether the max number of allowed images was reached or not. By default does nothing
     * @throws MaxItemsException if reached or exceeded the max number of allowed images
     */
    protected void validateMaxImages(final NP details) throws MaxItemsException {
        // Do nothing
    }

    private BufferedImage loadImage(final File imageFile, final ImageType imageType) {
        BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(imageFile);
            // ImageIO.read returns null when no reader supports the format, so that case is
            // treated as a failure.
            if (bufferedImage == null) {
                throw new Exception();
            }
        } catch (final Exception e) {
            throwInvalidImageError(imageFile, imageType, e);
        }
        // Only reached with a non-null image, because throwInvalidImageError always throws.
        return bufferedImage;
    }

    /**
     * Process the EXIF metadata of an image. If a rotation is required, returns the rotated image. If no change needs to be made returns null. If something goes wrong reading the
     * metadata, then returns null
     */
    private BufferedImage processEXIFMetadata(final File imageFile, final ImageType imageType) {
        try {
            final Metadata meta = ImageMetadataReader.readMetadata(imageFile);
            final Directory exifDir = meta.getFirstDirectoryOfType(ExifIFD0Directory.class);
            // Images without EXIF orientation are left as they are.
            if (exifDir == null || !exifDir.containsTag(ExifIFD0Directory.TAG_ORIENTATION)) {
                return null;
            }
            // Get the correct image orientation
            final int orientation = exifDir.getInt(ExifIFD0Directory.TAG_ORIENTATION);
            // Only the plain rotations (6, 3, 8) are applied. Mirrored orientations and 1 return
            // null, so the file stays unchanged.
            switch (orientation) {
                case 6:
                    // Orientation is 90 degrees
                    return rotateImage(loadImage(imageFile, imageType), Math.toRadians(90));
                case 3:
                    // Orientation is 180 degrees
                    return rotateImage(loadImage(imageFile, imageType), Math.toRadians(180));
                case 8:
                    // Orientation is 270 degrees
                    return rotateImage(loadImage(imageFile, imageType), Math.toRadians(270));
                case 1:
                    // Orientation is 0 degrees so let's not rotate
                    return null;
                case 2:
                case 4:
                case 5:
                case 7:
                    // non supported transformations
                    return null;
                default:
                    getLogger().warn("Unknown image orientation " + orientation + " for image type " + imageType);
                    break;
            }
        } catch (final MetadataException | ImageProcessingException | IOException e) {
            // Unreadable metadata is not an error. The image is simply stored without rotation.
            getLogger().debug("Error rotating image with type: " + imageType, e);
        }
        return null;
    }

    /**
     * Reads the image from the stream and rotate, resize and/or convert it to JPEG if needed. It also writes the image to the stream's file
     * @throws ValidationException
     */
    private ReadImageData readImage(final SerializableInputStream serializableInput, ImageType type) throws IOException {
        if (serializableInput == null) {
            throw new ValidationException(message(Errors.INVALID_IMAGE));
        }

        final File imageFile = serializableInput.file();
        // From here on only the backing file is used. It is overwritten in place by every
        // transformation below.
        IOHelper.close(serializableInput);

        final ConfigurationAccessor cfg = getConfiguration();
        final Dimensions maxImageDimensions = cfg.getMaxImageDimensions();

        Dimension imageSize;
        BufferedImage bufferedImage = null;

        // Rotation runs even when the original content must be kept.
        bufferedImage = processEXIFMetadata(imageFile, type);

        if (bufferedImage != null) {
            imageSize = new Dimension(bufferedImage.getWidth(), bufferedImage.getHeight());
            // The rotated pixels are written back at once, so the size checks and stored content
            // reflect the rotation.
            ServerImageHelper.write(bufferedImage, type, imageFile, cfg.getJpegQuality());
        } else {
            // Without rotation only the header is read for the size, which avoids decoding the
            // pixels.
            imageSize = readImageSize(imageFile, type);
        }

        final boolean keepContent = isKeepOriginalContent();

        // Process the image only if must not keep the original content
        if (!keepContent) {
            // If resizing is required, the image must be redrawn
            if (imageSize.getWidth() > maxImageDimensions.getWidth() || imageSize.getHeight() > maxImageDimensions.getHeight()) {
                // Read the image if not yet done
                if (bufferedImage == null) {
                    bufferedImage = loadImage(imageFile, type);
                }

                // Resize the new image
                bufferedImage = resizeImage(bufferedImage, maxImageDimensions);

                // Overwrite with the new scaled image
                ServerImageHelper.write(bufferedImage, type, imageFile, cfg.getJpegQuality());
            }

            // PNG to JPG conversion
            if (type == ImageType.PNG) {
                final FileSize maxFileSize = cfg.getMaxPngSize();

                if (maxFileSize != null && maxFileSize.isValid()) {

                    // Check if the image needs to be converted to JPG before continuing
                    final long maxContentSize = maxFileSize.getSize() * maxFileSize.getUnit().getBytes();
                    final boolean needsToConvertToJPG = imageFile.length() > maxContentSize;

                    if (needsToConvertToJPG) {
                        // Read the image if not yet done
                        if (bufferedImage == null) {
                            bufferedImage = loadImage(imageFile, type);
                        }
                        // Reassigning the type makes the returned data report JPEG, which setData
                        // uses to mark the conversion.
                        type = ImageType.JPEG;
                        ServerImageHelper.write(bufferedImage, type, imageFile, cfg.getJpegQuality());
                    }
                }
            }

            // Update the image dimensions
            if (bufferedImage != null) {
                imageSize = new Dimension(bufferedImage.getWidth(), bufferedImage.getHeight());
            }

        }

        return new ReadImageData((int) imageSize.getWidth(), (int) imageSize.getHeight(), imageFile, type);
    }

    // Precondition: The input is not null
    @SuppressWarnings("unchecked")
    private Dimension readImageSize(final File imageFile, final ImageType imageType) {
        Dimension imageSize = null;
        try {
            // Create an image input stream on the image
            try (ImageInputStream iis = ImageIO.createImageInputStream(imageFile)) {

                // Find the first available image reader and use it to read the image
                final Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
                if (!readers.hasNext()) {
                    throw new Exception();
                }
                final ImageReader reader = readers.next();
                try {
                    reader.setInput(iis);
                    // Only the first image's header is read, through the first matching reader.
                    imageSize = new Dimension(reader.getWidth(0), reader.getHeight(0));
                } finally {
                    // Dispose the reader
                    reader.dispose();
                }
            }
        } catch (final Exception e) {
            throwInvalidImageError(imageFile, imageType, e);
        }
        return imageSize;
    }

    /**
     * Returns the image, resizing it to fit in the given maximum dimensions if needed
     */
    private BufferedImage resizeImage(final BufferedImage bufferedImage, final Dimensions maxSize) throws IOException {
        final int maxWidth = maxSize.getWidth();
        final int maxHeight = maxSize.getHeight();
        final int orgHeight = bufferedImage.getHeight();
        final int orgWidth = bufferedImage.getWidth();
        boolean resize = false;
        if (orgHeight > maxHeight || orgWidth > maxWidth) {
            resize = true;
        }
        if (!resize) {
            // The same instance is returned when it already fits, so callers get no copy in that
            // case.
            return bufferedImage;
        }

        return ServerImageHelper.resize(bufferedImage, new Dimension(maxSize.getWidth(), maxSize.getHeight()));
    }

    private BufferedImage rotateImage(final BufferedImage bufferedImage, final double imageAngle) {

        final double sin = Math.abs(Math.sin(imageAngle));
        final double cos = Math.abs(Math.cos(imageAngle));

        final int orgWidth = bufferedImage.getWidth();
        final int orgHeight = bufferedImage.getHeight();

        // The bounding box of the rotated image is w·|cos| + h·|sin| by h·|cos| + w·|sin|. For
        // example, 800x600 rotated by 90 degrees gives 600x800.
        final int newWidth = (int) Math.floor(orgWidth * cos + orgHeight * sin);
        final int newHeight = (int) Math.floor(orgHeight * cos + orgWidth * sin);

        // create new image with the rotated dimensions

        final BufferedImage rotatedImage = new BufferedImage(newWidth, newHeight, bufferedImage.getType());

        final Graphics2D graphics = rotatedImage.createGraphics();

        // transform
        graphics.translate((newWidth - orgWidth) / 2, (newHeight - orgHeight) / 2);
        // rotate: transform to center
        graphics.rotate(imageAngle, orgWidth / 2, orgHeight / 2);
        // paint image
        graphics.drawRenderedImage(bufferedImage, null);
        // dispose graphics
        graphics.dispose();

        return rotatedImage;
    }

    private void setData(final I image, final ReadImageData data, final ImageType originalImageType) throws IOException {
        // Every content write generates a new key, so replaced content gets a different key.
        image.setKey(imageHandler.newKey());
        image.setLastModified(DateHelper.now());

        image.setWidth(data.width);
        image.setHeight(data.height);
        image.setLength((int) data.file.length());
        image.setContentType(data.imageType.getContentType());
        // convertedToJpeg only applies for JPEGs
        image.setConvertedToJpeg(data.imageType == ImageType.JPEG && !data.imageType.equals(originalImageType));

        try (SerializableInputStream serializableInput = new SerializableInputStream(data.file)) {
            storedFileHandler.save(image, serializableInput);
        }
    }

    private void throwInvalidImageError(final File imageFile, final ImageType imageType, final Exception cause) {
        // The uploaded file is deleted before failing. This method never returns normally.
        imageFile.delete();
        throw new ValidationException(message(Errors.INVALID_IMAGE));
    }

}
