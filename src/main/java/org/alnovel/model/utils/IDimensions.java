package org.alnovel.model.utils;

/**
 * A width and a height.
 */
public interface IDimensions {

    Integer getHeight();

    Integer getWidth();
}
