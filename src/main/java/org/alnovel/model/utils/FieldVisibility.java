package org.alnovel.model.utils;

/**
 * Whether a field is shown.
 */
public enum FieldVisibility {
    HIDDEN,
    VISIBLE
}
