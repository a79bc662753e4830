package org.alnovel.model.utils;

/**
 * A model object which has a text displaying it.
 */
public interface HasDisplay {

    String getDisplay();

    void setDisplay(String display);
}
