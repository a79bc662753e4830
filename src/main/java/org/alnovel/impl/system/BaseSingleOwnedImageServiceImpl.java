/*
 * Limits an owner to a single image, held in the owner's image reference instead of an ordered
 * list. Saving removes any existing image first. The maximum is fixed at 1 and the order at 0, and
 * both adding and setting the first image just assign the owner's image, unconditionally and
 * without locking, flushing or refreshing.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.EntityPathBase;

import java.util.function.Supplier;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.OwnedImage;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IEntity;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.server.utils.SerializableInputStream;

public abstract class BaseSingleOwnedImageServiceImpl<O extends BaseEntity & ImageOwner<O, I>, I extends OwnedImage<O>, A extends EntityPath<I>, NP extends IEntity> extends BaseOwnedImageServiceImpl<O, I, A, NP> {
    public BaseSingleOwnedImageServiceImpl(ImageNature nature, Class<O> category, Class<I> imageEntity, EntityPath<I> aliasFor4Customize, EntityPathBase<O> aliasFor4ListByCategory) {
        super(nature, category, imageEntity, aliasFor4Customize, aliasFor4ListByCategory);
    }

    /**
     * Clears the reference and removes the old image's stored file. Returns 1 if there was an
     * image and 0 otherwise.
     */
    @Override
    public int removeAll(O owner) {
        I oldImage = owner.getImage();
        owner.setImage(null);
        if (oldImage != null) {
            storedFileHandler.remove(oldImage.getId());
        }
        return oldImage == null ? 0 : 1;
    }

    @Override
    public ImageVO save(NP niche, String key, SerializableInputStream stream, String contentType) throws FrameworkException {
        // The existing image is removed before the new one is saved, so the owner never holds two.
        removeAll(toCategory(niche));
        return super.save(niche, key, stream, contentType);
    }

    @Override
    protected int newOrder(O owner) {
        return 0;
    }

    @Override
    protected void physicallyAddImage(O owner, I image) {
        owner.setImage(image);
    }

    /**
     * Final, so subclasses cannot raise the limit. With 1, importTempImages rejects more than one
     * temp image and removes the current one first.
     */
    @Override
    protected final int resolveMaxImages(O customer) {
        return 1;
    }

    @Override
    protected void setFirstImage(I image, O owner, Supplier<Boolean> condition) {
        owner.setImage(image);
    }

    @Override
    protected void validateMaxImages(O owner) throws MaxItemsException {
        // There's only one image, which is removed before a new one is saved
    }
}
