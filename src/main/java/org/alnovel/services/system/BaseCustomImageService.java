package org.alnovel.services.system;

/**
 * Base service interface for custom images.
 */
public interface BaseCustomImageService<NP> extends BaseCategorizedImageService<NP> {

}
