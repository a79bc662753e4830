package org.alnovel.impl.system;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.CustomImage;
import org.alnovel.services.system.BaseCustomImageService;

/**
 * Local interface of the custom image services.
 */
public interface BaseCustomImageServiceLocal<I extends CustomImage<C>, C extends BaseEntity, NP> extends BaseCategorizedImageServiceLocal<I, C, NP>, BaseCustomImageService<NP> {

}
