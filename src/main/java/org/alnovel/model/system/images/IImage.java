package org.alnovel.model.system.images;

/**
 * Common contract of image implementations.
 */
public interface IImage {

}
