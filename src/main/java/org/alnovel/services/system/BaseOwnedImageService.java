package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.images.ImageVO;

/**
 * Base service interface for images that belong to an owner entity.
 * @param <NP> The owner reference, used to create a new image
 */
public interface BaseOwnedImageService<NP> extends BaseCategorizedImageService<NP> {

    /**
     * Saves the order of the images of the given owner
     */
    void saveOrder(NP owner, List<ImageVO> images) throws FrameworkException;

}
