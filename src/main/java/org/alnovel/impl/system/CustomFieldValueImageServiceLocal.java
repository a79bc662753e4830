package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.services.system.CustomFieldValueImageService;

/**
 * Local interface of the custom field value image service, with the methods used by other implementation classes.
 */
public interface CustomFieldValueImageServiceLocal extends BaseImageServiceLocal<CustomFieldValueImage, Void>, CustomFieldValueImageService {

    CustomFieldValueImage newImage(Void params);

}
