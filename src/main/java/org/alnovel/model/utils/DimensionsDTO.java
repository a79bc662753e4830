/*
 * Holds a width and a height as boxed integers, so either can be unset (null) rather than zero;
 * usable as IDimensions.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * A width and a height.
 */
public class DimensionsDTO extends Bean implements IDimensions {

    private static final long serialVersionUID = 1L;

    /**
     * No unit or bound is enforced, so zero or negative values are stored as given.
     */
    public static final Property<Integer, DimensionsDTO> WIDTH = new Property<>(DimensionsDTO.class, "width", Integer.class);
    public static final Property<Integer, DimensionsDTO> HEIGHT = new Property<>(DimensionsDTO.class, "height", Integer.class);

    private Integer width;
    private Integer height;

    public Integer getHeight() {
        return height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setHeight(final Integer height) {
        this.height = height;
    }

    public void setWidth(final Integer width) {
        this.width = width;
    }
}
