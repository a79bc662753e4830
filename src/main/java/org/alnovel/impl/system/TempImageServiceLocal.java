package org.alnovel.impl.system;

import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.model.system.images.NewTempImageParams;
import org.alnovel.services.system.TempImageService;

/**
 * Local interface of the temp image service, with the methods used by other implementation classes.
 */
public interface TempImageServiceLocal extends BaseImageServiceLocal<TempImage, NewTempImageParams>, TempImageService {

    long deleteExpiredImages();

    void move(TempImage tempImage, StoredFile target);

    TempImage newImage(NewTempImageParams params);

    void preProcess(NewTempImageParams params);

}
