/*
 * Holds an image's width and height in pixels as an embeddable value, stored in the width and
 * height columns. Equality and hashing use both fields, and clone gives an independent copy.
 */
package org.alnovel.entities.utils;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.alnovel.model.utils.IDimensions;

/**
 * The width and height of an image, in pixels
 */
@Embeddable
public class Dimensions implements IDimensions, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "width")
    private Integer width;

    @Basic
    @Column(name = "height")
    private Integer height;

    public Dimensions() {
    }

    public Dimensions(final Integer width, final Integer height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Dimensions clone() {
        try {
            // Integer is immutable, so the shallow copy from Object.clone shares nothing that
            // could change.
            return (Dimensions) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof Dimensions)) {
            return false;
        }
        final Dimensions other = (Dimensions) obj;
        // A null compares equal only to a null, so two Dimensions with neither field set are
        // equal.
        return Objects.equals(width, other.width) && Objects.equals(height, other.height);
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height);
    }

    public void setHeight(final Integer height) {
        this.height = height;
    }

    public void setWidth(final Integer width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Prints 800x600 for a width of 800 and a height of 600, or nullxnull when neither is set.
        return width + "x" + height;
    }

}
