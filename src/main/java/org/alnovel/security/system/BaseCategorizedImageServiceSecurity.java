package org.alnovel.security.system;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.ICategorizedImage;
import org.alnovel.entities.system.Image;
import org.alnovel.impl.system.BaseCategorizedImageServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IEntity;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.ImagesListData;
import org.alnovel.services.system.BaseCategorizedImageService;

/**
 * Security implementation for {@link BaseCategorizedImageService}
 */
public abstract class BaseCategorizedImageServiceSecurity<I extends Image & ICategorizedImage<C>, C extends BaseEntity, NP extends IEntity> extends BaseImageServiceSecurity<I, NP> implements BaseCategorizedImageService<NP> {
    /**
     * Entity class used by toCategory to convert the category VO passed to each method.
     */
    protected final Class<C> categoryType;

    public BaseCategorizedImageServiceSecurity(Class<I> imageType, Class<C> categoryType) {
        super(imageType);
        this.categoryType = categoryType;
    }

    @Override
    public final ImagesListData getListData(@NotNull NP categoryVO) throws FrameworkException {
        // The list permission is checked on the category before the implementation loads any data.
        C category = toCategory(categoryVO);
        checkListImagesOf(category);
        final ImagesListData listData = getImplementation().getListData(categoryVO);
        // The implementation's flag can only be narrowed here. It stays true only if the
        // implementation allowed it and the user may manage this category's images.
        listData.setCanManage(listData.isCanManage() && canManageImagesOf(category));
        // You cannot create images (but can reorder or delete) if you can't manage
        listData.setCanCreate(listData.isCanCreate() && listData.isCanManage());
        return listData;
    }


    @Override
    public final boolean hasManageAccess(I image) {
        // Managing an image is decided by its category alone, not by the image itself.
        return canManageImagesOf(image.getCategory());
    }

    @Override
    public final List<ImageVO> list(@NotNull NP categoryVO) throws FrameworkException {
        C category = toCategory(categoryVO);
        checkListImagesOf(category);
        return getImplementation().list(categoryVO);
    }

    /**
     * Subclasses should verify whether the logged user can access the images of the given category, and
     * return true if the access is granted
     */
    protected abstract boolean canListImagesOf(C category);

    /**
     * Subclasses should verify whether the logged user can access the images of the given category, and
     * return true if the management of images is granted
     */
    protected abstract boolean canManageImagesOf(C category);

    /**
     * Checks whether the logged user can manage the images of the given category
     */
    @Override
    protected final void checkCreateNew(NP categoryVO) {
        C category = toCategory(categoryVO);
        checkManageImagesOf(category);
    }

    /**
     * Default implementation: just check using the {@link #canListImagesOf(BaseEntity)} method
     */
    protected void checkListImagesOf(C category) {
        if (!canListImagesOf(category)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Default implementation: just check using the {@link #canManageImagesOf(BaseEntity)} method
     */
    protected void checkManageImagesOf(C category) {
        if (!canManageImagesOf(category)) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    protected abstract BaseCategorizedImageServiceLocal<I, C, NP> getImplementation();

    /**
     * Converts using categoryType, so subclasses only have to implement the per-category
     * permission checks.
     */
    protected C toCategory(NP categoryVO) {
        return conversionHandler.convert(categoryType, categoryVO);
    }
}
