package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.OwnedImage;
import org.alnovel.impl.system.BaseOwnedImageServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IEntity;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.services.system.BaseOwnedImageService;

/**
 * Security implementation for {@link BaseOwnedImageService}. The owner of the images plays the
 * role of their category.
 */
public abstract class BaseOwnedImageServiceSecurity<O extends BaseEntity & ImageOwner<O, I>, I extends OwnedImage<O>, NP extends IEntity> extends BaseCategorizedImageServiceSecurity<I, O, NP> implements BaseOwnedImageService<NP> {

    public BaseOwnedImageServiceSecurity(final Class<I> imageType, final Class<O> ownerType) {
        super(imageType, ownerType);
    }

    @Override
    public void saveOrder(final NP owner, final List<ImageVO> images) throws FrameworkException {
        // Reordering requires the same access as adding images to the owner
        checkManageImagesOf(toCategory(owner));
        getImplementation().saveOrder(owner, images);
    }

    @Override
    protected abstract BaseOwnedImageServiceLocal<O, I, NP> getImplementation();

}
