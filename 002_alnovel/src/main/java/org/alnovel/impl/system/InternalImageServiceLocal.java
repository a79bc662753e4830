package org.alnovel.impl.system;

import org.alnovel.entities.system.Image;
import org.alnovel.services.system.InternalImageService;

/**
 * Local interface of the internal image service, with the methods used by other implementation classes.
 */
public interface InternalImageServiceLocal extends InternalImageService {

    Image findByKey(String uri);

}
