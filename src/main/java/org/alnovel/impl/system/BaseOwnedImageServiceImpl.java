package org.alnovel.impl.system;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.OwnedImage;
import org.alnovel.entities.system.TempImage;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IEntity;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseOwnedImageServiceImpl<O extends BaseEntity & ImageOwner<O, I>, I extends OwnedImage<O>, A extends EntityPath<I>, NP extends IEntity> extends BaseCategorizedImageServiceImpl<I, O, A, NP> implements BaseOwnedImageServiceLocal<O, I, NP> {
    @Autowired
    protected BeanHandler beanHandler;
    @Autowired
    protected TempImageServiceLocal tempImageService;

    public BaseOwnedImageServiceImpl(ImageNature nature, Class<O> category, Class<I> imageEntity, EntityPath<I> aliasFor4Customize, EntityPathBase<O> aliasFor4ListByCategory) {
        super(nature, imageEntity, category, (A) aliasFor4Customize, aliasFor4ListByCategory);
    }

    public Long importTempImage(O owner, TempImage image) {
        List<Long> ids = importTempImages(owner, Arrays.asList(image));
        return CollectionHelper.first(ids);
    }

    public List<Long> importTempImages(O owner, List<TempImage> images) {
        if (CollectionHelper.isEmpty(images)) {
            return Collections.emptyList();
        }
        // The owner is locked before the limit is checked and the new orders are computed.
        lock(owner);

        int max = resolveMaxImages(owner);
        // If the limit is 1, remove all before saving the new one
        if (max == 1) {
            // Only a single image can be imported in this case
            if (images.size() != 1) {
                throw new MaxItemsException(max);
            }
            removeAll(owner);
        } else {
            // Fail if adding the images would exceed the limit
            List<I> ownerImages = listByCategory(owner);
            // For example, with max 5, 3 existing images and 3 new ones give 6 > 5, so the call
            // fails before any image is created.
            if (ownerImages.size() + images.size() > max) {
                throw new MaxItemsException(max);
            }
        }

        // New images continue after the highest existing order. For example, existing orders 1 and
        // 4 give the new images 5, 6, and so on.
        int order = newOrder(owner);
        List<I> result = new ArrayList<>(images.size());
        for (TempImage tempImage : images) {
            // Create the owned image loading the temporary image fields
            I ownedImage = conversionHandler.convert(imageType, tempImage);
            ownedImage.setCategory(owner);
            ownedImage.setOrder(order++);
            // Add to the category
            tempImageService.move(tempImage, ownedImage);
            physicallyAddImage(owner, ownedImage);
            result.add(ownedImage);
        }

        flush();
        return SimpleEntity.ids(result);
    }

    @Override
    public I newImage(NP category) {
        I image = super.newImage(category);
        // The order continues after the highest existing order. For example, orders 1, 2, 3 give 4.
        image.setOrder(newOrder(image.getCategory()));
        return image;
    }

    @Override
    public int removeAll(final O owner) {
        lock(owner);
        List<I> images = owner.getImages();
        // The condition is always true, so the main image is cleared before the stored files are
        // removed by their unique ids.
        setFirstImage(null, owner, () -> true);
        flush();
        Set<Long> ids = SimpleEntity.uniqueIds(images);
        ids.forEach(storedFileHandler::remove);
        return ids.size();
    }

    public final void saveOrder(NP niche, List<ImageVO> images) throws FrameworkException {
        O owner = toCategory(niche);
        lock(owner);
        // Get the current images to remove afterwards the ones not included in the images being saved
        List<I> oldImages = listByCategory(owner);

        // Make sure all images belong to this category
        List<I> newImages = conversionHandler.convertList(imageType, images);
        // The position in the submitted list becomes the order, starting at 0. An image owned by
        // someone else aborts before the owner's list is replaced.
        for (int i = 0; i < newImages.size(); i++) {
            I image = newImages.get(i);
            if (!owner.equals(image.getCategory())) {
                throw new IllegalActionException();
            }
            image.setOrder(i);
        }
        owner.setImages(newImages);
        I first = CollectionHelper.first(newImages);
        setFirstImage(first, owner, () -> true);
        onOrderChanged(owner);

        // Remove images not included
        Predicate<I> isInSaved = newImages::contains;
        oldImages.stream()
                .filter(isInSaved.negate())
                .forEach(a -> remove(a.getId()));
    }

    @Override
    protected void customizeListByCategoryQuery(DBQuery<?> query, O owner) {
        // Images are listed by ascending order.
        query.orderBy(((NumberPath<?>) FieldHelper.get($, "order")).asc());
    }

    protected void doAddImage(O owner, I image) {
        validateMaxImages(owner);
        image.setCategory(owner);
        image.setKey(imageHandler.newKey());
        int order = newOrder(owner);
        image.setOrder(order);
        physicallyAddImage(owner, image);
    }

    /**
     * The images of owners are always active
     */
    @Override
    protected boolean isCategoryActive(O owner) {
        return true;
    }

    protected abstract boolean isTempValid(O owner, TempImage imageTemp);

    /**
     * Returns the order for a new image added to this owner. Defaults to the highest current order plus one.
     */
    protected int newOrder(O owner) {
        // For example, orders 0 and 2 give 3. An owner with no images gets 1.
        return 1 + CollectionHelper.orEmpty(owner.getImages())
                .stream()
                .mapToInt(I::getOrder)
                .max()
                .orElse(0);
    }

    @Override
    protected void onAfterRemove(I image) {
        // After removal, the first remaining image becomes the main one, or null when none remain.
        O owner = image.getCategory();
        owner.getImages().remove(image);
        I first = CollectionHelper.first(owner.getImages());
        setFirstImage(first, owner, () -> true);
    }

    @Override
    protected void onAfterSave(I image) {
        physicallyAddImage(image.getCategory(), image);
    }

    @Override
    protected void onBeforeRemove(I image) {
        O owner = image.getCategory();
        // The main image is cleared only when it is the image being removed.
        setFirstImage(null, owner, () -> image.equals(owner.getImage()));
    }

    /**
     * Method executed after the image order is changed
     */
    protected void onOrderChanged(O owner) {
    }

    /**
     * Adds the image to the owner's images
     */
    protected void physicallyAddImage(O owner, I image) {
        List<I> images = owner.getImages();
        if (images == null) {
            images = new ArrayList<I>();
            owner.setImages(images);
        }
        // The contains check prevents a duplicate when the same image is added again, for example
        // from onAfterSave.
        if (!images.contains(image)) {
            images.add(image);
        }
        // Set the currentImage, if there isn't one
        setFirstImage(image, owner, () -> owner.getImage() == null);
    }

    protected void setFirstImage(I image, O owner, Supplier<Boolean> condition) {
        // This first check skips the lock and refresh when nothing would change. The check is
        // repeated below on the refreshed owner.
        if (condition.get()) {
            lock(owner);
            flush();
            // We need to reload the owner object since the condition may be checked exactly between a previous lock is removed and the next is acquired
            owner = entityManagerHandler.refresh(owner);
            if (condition.get()) {
                owner.setImage(image);
            }
        }
    }

}
