package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.AdImage;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.impl.system.BaseOwnedImageServiceLocal;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.services.marketplace.AdImageService;

/**
 * Local extension of {@link AdImageService}, with the operations used by other services.
 */
public interface AdImageServiceLocal extends AdImageService, BaseOwnedImageServiceLocal<BasicAd, AdImage, BasicAdVO> {

    void addImage(BasicAd owner, AdImage image);
}
