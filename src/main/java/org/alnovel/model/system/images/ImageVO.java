/*
 * Describes a stored image: its nature, key, name, content type, length, width and height, its
 * modification time, and whether it was converted to JPEG. Five static Property descriptors name
 * the convertedToJpeg, height, key, nature and width properties with their value types. Width,
 * height and length are Integer objects, so each may be null. The convertedToJpeg flag is a
 * primitive that defaults to false.
 */
package org.alnovel.model.system.images;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Value object for image.
 */
public class ImageVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Declared with Boolean as its value type, while the field it names is the primitive boolean.
     */
    public static final Property<Boolean, ImageVO> CONVERTED_TO_JPEG = new Property<>(ImageVO.class, "convertedToJpeg", Boolean.class);
    public static final Property<Integer, ImageVO> HEIGHT = new Property<>(ImageVO.class, "height", Integer.class);
    public static final Property<String, ImageVO> KEY = new Property<>(ImageVO.class, "key", String.class);
    public static final Property<ImageNature, ImageVO> NATURE = new Property<>(ImageVO.class, "nature", ImageNature.class);
    public static final Property<Integer, ImageVO> WIDTH = new Property<>(ImageVO.class, "width", Integer.class);

    private String contentType;
    private boolean convertedToJpeg;
    private Integer height;
    private String key;
    /**
     * Holds the time as a DateTime. The lastModifiedInMillis field below is a separate String, and
     * no code here derives one from the other, so each must be set on its own.
     */
    private DateTime lastModified;
    private String lastModifiedInMillis;
    private Integer length;
    private String name;
    /**
     * The nature tells what the image belongs to. ImageNature.keepOriginalContent tells whether
     * images of that nature are kept as uploaded.
     */
    private ImageNature nature;
    private Integer width;

    /**
     * No-argument constructor, which leaves the id unset.
     */
    public ImageVO() {
    }

    /**
     * Creates an image with only its id set, passing the id up to EntityVO; every other field
     * keeps its default.
     */
    public ImageVO(final Long id) {
        super(id);
    }

    public String getContentType() {
        return contentType;
    }

    public Integer getHeight() {
        return height;
    }

    public String getKey() {
        return key;
    }

    public DateTime getLastModified() {
        return lastModified;
    }

    public String getLastModifiedInMillis() {
        return lastModifiedInMillis;
    }

    public Integer getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public ImageNature getNature() {
        return nature;
    }

    public Integer getWidth() {
        return width;
    }

    public boolean isConvertedToJpeg() {
        return convertedToJpeg;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setConvertedToJpeg(final boolean convertedToJpeg) {
        this.convertedToJpeg = convertedToJpeg;
    }

    public void setHeight(final Integer height) {
        this.height = height;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setLastModified(final DateTime lastModified) {
        this.lastModified = lastModified;
    }

    public void setLastModifiedInMillis(final String lastModifiedInMillis) {
        this.lastModifiedInMillis = lastModifiedInMillis;
    }

    public void setLength(final Integer length) {
        this.length = length;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNature(final ImageNature nature) {
        this.nature = nature;
    }

    public void setWidth(final Integer width) {
        this.width = width;
    }
}
