package org.alnovel.impl.system;

import org.alnovel.entities.system.Image;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.services.system.InternalImageService;

/**
 * Local interface of the internal image service, with the methods used by other implementation classes.
 */
public interface InternalImageServiceLocal extends InternalImageService {

    Image findByKey(String uri);

    ImageVO load(Long id) throws FrameworkException;

    void remove(Long id) throws FrameworkException;
}
