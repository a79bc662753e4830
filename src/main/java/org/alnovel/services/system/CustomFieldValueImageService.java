package org.alnovel.services.system;

/**
 * Service interface for custom field value image.
 */
public interface CustomFieldValueImageService extends BaseImageService<Void> {

}
