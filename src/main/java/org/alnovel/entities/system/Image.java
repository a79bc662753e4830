/*
 * Base of every stored image: a stored file with its pixel dimensions, a key kept in the url_key
 * column and a flag for JPEG conversion, while each subclass names its kind through getNature.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;

import org.alnovel.entities.utils.StoredFile;
import org.alnovel.model.system.images.ImageNature;

/**
 * An image stored by the system
 */
@Entity
public abstract class Image extends StoredFile {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "converted_to_jpeg")
    private boolean convertedToJpeg;

    /**
     * Integer rather than int, so height and width can be null and a caller must check before
     * doing arithmetic on them.
     */
    @Basic
    @Column(name = "height")
    private Integer height;

    /**
     * The Java name key maps to the url_key column, so JPQL queries use key while SQL uses
     * url_key.
     */
    @Basic
    @Column(name = "url_key")
    private String key;

    @Basic
    @Column(name = "width")
    private Integer width;

    public Integer getHeight() {
        return height;
    }

    public String getKey() {
        return key;
    }

    /**
     * The kind of image, which matches the discriminator of each subclass
     */
    public abstract ImageNature getNature();

    public Integer getWidth() {
        return width;
    }

    public boolean isConvertedToJpeg() {
        return convertedToJpeg;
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

    public void setWidth(final Integer width) {
        this.width = width;
    }

}
