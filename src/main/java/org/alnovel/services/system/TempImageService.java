/*
 * Declares temporary images on BaseImageService, parameterized with NewTempImageParams, and adds a
 * list call.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.NewTempImageParams;

/**
 * Service interface for temp image.
 */
public interface TempImageService extends BaseImageService<NewTempImageParams> {

    /**
     * Lists ImageVO entries for the same NewTempImageParams type used as the base type argument.
     */
    List<ImageVO> list(NewTempImageParams params) throws FrameworkException;

}
