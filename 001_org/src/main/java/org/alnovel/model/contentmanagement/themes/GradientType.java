package org.alnovel.model.contentmanagement.themes;

/**
 * The possible gradient type values.
 */
public enum GradientType {

}
