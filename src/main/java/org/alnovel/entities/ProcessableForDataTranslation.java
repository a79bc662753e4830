package org.alnovel.entities;

/**
 * Marks objects whose translatable data is replaced by its translation, through a proxy, before
 * being formatted
 */
public interface ProcessableForDataTranslation {

}
