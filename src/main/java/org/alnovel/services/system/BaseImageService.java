package org.alnovel.services.system;

import java.util.Collection;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.Service;

/**
 * Base service interface for images.
 * @param <NP> The parameters used to create a new image
 */
public interface BaseImageService<NP> extends Service {

    /**
     * Removes the image with the given id
     */
    void remove(Long id) throws FrameworkException;

    /**
     * Removes the images with the given ids
     */
    void removeAll(Collection<Long> ids) throws FrameworkException;

    /**
     * Saves a new image with the given content
     */
    ImageVO save(NP params, String name, SerializableInputStream content, String contentType) throws FrameworkException;

    /**
     * Changes the name of an image
     */
    void saveName(Long id, String name) throws FrameworkException;

}
