/*
 * Extends the local image service contract with listing and removal by category, for images whose
 * type is both an Image and an ICategorizedImage of the category type C.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.ICategorizedImage;
import org.alnovel.entities.system.Image;
import org.alnovel.services.system.BaseCategorizedImageService;

/**
 * Local interface of the categorized image services.
 */
public interface BaseCategorizedImageServiceLocal<I extends Image & ICategorizedImage<C>, C extends BaseEntity, NP> extends BaseImageServiceLocal<I, NP>, BaseCategorizedImageService<NP> {

    List<I> listByCategory(C category);

    int removeAll(C category);

}
