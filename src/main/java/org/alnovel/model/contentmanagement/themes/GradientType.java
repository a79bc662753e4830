package org.alnovel.model.contentmanagement.themes;

/**
 * The CSS gradient functions a theme definition may use.
 */
public enum GradientType {

    LINEAR,
    RADIAL;
}
