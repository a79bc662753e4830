/*
 * Configures the shared owned-image service for ad images, supplying the image nature, the entity
 * classes and the path from an image to its ad. Its overrides decide when images may be added (ad
 * not removed from its owner), which temporary uploads can be attached, the network path used for
 * mapping, and the per-owner image limit.
 */
package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.AdImage;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.QAdImage;
import org.alnovel.entities.system.TempImage;
import org.alnovel.impl.system.BaseOwnedImageServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.TempImageTarget;
import org.springframework.stereotype.Service;

@Service
public class AdImageServiceImpl extends BaseOwnedImageServiceImpl<BasicAd, AdImage, QAdImage, BasicAdVO> implements AdImageServiceLocal {

    public AdImageServiceImpl() {
        // QAdImage.adImage.ad() tells the base service how an image reaches its owning ad.
        super(ImageNature.AD, BasicAd.class, AdImage.class, QAdImage.adImage, QAdImage.adImage.ad());
    }

    @Override
    public void addImage(BasicAd owner, AdImage image) {
        super.doAddImage(owner, image);
    }

    @Override
    protected boolean isCategoryActive(BasicAd owner) {
        // Images count as active only while the ad has not been removed from its owner.
        return !owner.isRemovedFromOwner();
    }

    @Override
    protected boolean isTempValid(BasicAd owner, TempImage tempImage) {
        // A temporary image qualifies only if it was uploaded for an advertisement and belongs to
        // the same user who owns the ad.
        return tempImage.getTarget() == TempImageTarget.ADVERTISEMENT && owner.getOwner().equals(tempImage.getUser().getUser());
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Maps images to the network of the ad owner.
        registry.register($.ad().owner().network());
    }

    @Override
    protected int resolveMaxImages(BasicAd owner) {
        // The limit comes from the member products of the ad's owner, not from the ad itself.
        return productsHandler.getAccessor(owner.getOwner()).member().getMaxAdImages();
    }
}
