/*
 * Extends the base image operations with listing by category. NP serves as both the new-image
 * parameter type and the category argument.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.ImagesListData;

/**
 * Base service interface for images organized in categories.
 */
public interface BaseCategorizedImageService<NP> extends BaseImageService<NP> {

    ImagesListData getListData(NP categoryVO) throws FrameworkException;

    List<ImageVO> list(NP categoryVO) throws FrameworkException;

}
