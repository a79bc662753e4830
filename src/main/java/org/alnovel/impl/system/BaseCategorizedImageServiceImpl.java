/*
 * Manages images that each belong to a category entity, where the category is obtained by
 * converting an owner object through toCategory. Listing, creation, saving, removal and the image
 * limit all go through that conversion. Creating, saving and removing images throw
 * IllegalActionException when isCategoryActive reports the category inactive. Saving and removing
 * also lock a key built from the image nature and the category id before rows change. Subclasses
 * must supply isCategoryActive and resolveMaxImages. They can also narrow listing through
 * customizeListByCategoryQuery or mark images as required through isRequired.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.NumberPath;

import java.util.List;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.ICategorizedImage;
import org.alnovel.entities.system.Image;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IEntity;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.ImagesListData;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base class for images categorized under an entity
 *
 */
public abstract class BaseCategorizedImageServiceImpl<I extends Image & ICategorizedImage<C>, C extends BaseEntity, A extends EntityPath<I>, NP extends IEntity> extends BaseImageServiceImpl<I, A, NP> implements BaseCategorizedImageServiceLocal<I, C, NP> {

    @Autowired
    protected BeanHandler beanHandler;
    /**
     * Entity class of the category, used to convert owners in toCategory and to load categories by
     * id in findCategory.
     */
    protected final Class<C> categoryType;
    /**
     * Query path from an image to its category; its "id" field filters every per-category query,
     * and its property name is used to read the category off an entity in remove.
     */
    protected final EntityPath<C> categoryPath;
    @Autowired
    protected LockHandler lockHandler;

    public BaseCategorizedImageServiceImpl(ImageNature nature, Class<I> imageType, Class<C> categoryType, A path, EntityPath<C> categoryPath) {
        super(nature, imageType, path);
        this.categoryType = categoryType;
        this.categoryPath = categoryPath;
    }

    public ImagesListData getListData(NP entity) throws FrameworkException {
        C category = toCategory(entity);
        ImagesListData data = new ImagesListData();
        int maxImages = resolveMaxImages(category);
        List<ImageVO> images = list(entity);
        data.setMaxImages(maxImages);
        data.setRequired(isRequired(category));
        data.setCanManage(isCategoryActive(category));
        // A negative limit means unlimited, so creation is allowed whenever the category can be
        // managed; with a limit of 3 and 3 images listed, creation is refused.
        data.setCanCreate(data.isCanManage() && (maxImages < 0 || maxImages > images.size()));
        data.setImages(images);
        return data;
    }

    public List<ImageVO> list(NP entity) throws FrameworkException {
        C category = toCategory(entity);
        List<I> images = listByCategory(category);
        return conversionHandler.convertList(ImageVO.class, images);
    }

    public List<I> listByCategory(C category) {
        // The category id path is looked up by field name on categoryPath and cast, so the query
        // can compare it with the category's id.
        DBQuery<I> query = from($).where(((NumberPath<Long>) FieldHelper.get(categoryPath, "id")).eq(category.getId()));
        // The hook runs after the category filter and before the list is fetched, so subclasses
        // can add conditions or ordering.
        customizeListByCategoryQuery(query, category);
        return query.list($);
    }

    @Override
    public I newImage(NP owner) {
        C category = toCategory(owner);
        // The new image is only instantiated and linked to its category here; it is not persisted
        // in this method.
        if (!isCategoryActive(category)) {
            throw new IllegalActionException();
        }
        I image = beanHandler.instantiate(imageType);
        image.setCategory(category);
        return image;
    }

    /**
     * Takes the category lock, then streams the matching image ids and removes each one through
     * remove. Each removal repeats the active check, so an inactive category makes this throw. The
     * count from processBatch is narrowed to int.
     */
    public int removeAll(C category) {
        lock(category);
        NumberPath<Long> idPath = (NumberPath<Long>) FieldHelper.get($, "id");
        NumberPath<Long> catIdPath = (NumberPath<Long>) FieldHelper.get(categoryPath, "id");
        DBQuery<?> query = from($).where(catIdPath.eq(category.getId()));
        return (int) processBatch(query.iterate(idPath), this::remove);
    }

    @Override
    public ImageVO save(NP owner, String originalFilename, SerializableInputStream uploadedImage, String mimeType) throws FrameworkException {
        C category = toCategory(owner);
        // The active check runs before the lock is taken, so an inactive category fails without
        // locking.
        if (!isCategoryActive(category)) {
            throw new IllegalActionException();
        }
        // The lock is taken before delegating, so the superclass save runs while this category's
        // key is held.
        lock(category);
        return super.save(owner, originalFilename, uploadedImage, mimeType);
    }

    protected int count(C category) throws FrameworkException {
        NumberPath<Long> idPath = (NumberPath<Long>) FieldHelper.get($, "id");
        NumberPath<Long> catIdPath = (NumberPath<Long>) FieldHelper.get(categoryPath, "id");
        DBQuery<?> query = from($).where(catIdPath.eq(category.getId()));
        return query.count(idPath);
    }

    protected void customizeListByCategoryQuery(DBQuery<?> query, C category) {
    }

    protected C findCategory(Long categoryId) {
        return find(categoryType, categoryId);
    }

    /**
     * Returns if the given category is still active and allows editing/removal of images
     */
    protected abstract boolean isCategoryActive(C category);

    /**
     * Returns if images are required under this category
     */
    protected boolean isRequired(C category) {
        return false;
    }

    protected void lock(C category) {
        // The key joins the nature and the category id; for category id 42 it is nature + "_42".
        // Every image of that nature under that category therefore shares one lock.
        lockHandler.lock(LockType.IMAGE_OWNER.key(nature + "_" + category.getId()));
    }

    @Override
    protected void remove(IEntity entity) {
        // Only entities of this service's image type get the category check and lock; any other
        // entity goes straight to the superclass removal.
        if (imageType.isInstance(entity)) {
            String name = PropertyHelper.getPropertyName(categoryPath);
            // The category is read reflectively, using the property name that categoryPath points
            // to.
            C category = (C) InvocationContext.wrap(entity).getPropertyValue(name);
            if (!isCategoryActive(category)) {
                throw new IllegalActionException();
            }
            lock(category);
        }
        super.remove(entity);
    }

    protected abstract int resolveMaxImages(C category);

    @SuppressWarnings("unchecked")
    protected C toCategory(NP owner) {
        return conversionHandler.convert(categoryType, owner);
    }

    protected void validateMaxImages(C category) throws MaxItemsException {
        lock(category);
        int max = resolveMaxImages(category);
        // A negative limit disables the check entirely.
        if (max >= 0) {
            // With a limit of 1, an upload replaces the image: any existing image of the category
            // is removed first, instead of the upload being rejected.
            if (max == 1) {
                // replace
                removeAll(category);
            } else {
                // For a limit of 5, a category that already has 5 images throws MaxItemsException,
                // while 4 images lets the new one through.
                int count = count(category);
                if (count >= max) {
                    throw new MaxItemsException(message(GeneralKeys.Errors.MAX_NUMBER_OF_IMAGES, max), max);
                }
            }
        }
    }

    @Override
    protected void validateMaxImages(NP entity) throws MaxItemsException {
        validateMaxImages(toCategory(entity));
    }
}
