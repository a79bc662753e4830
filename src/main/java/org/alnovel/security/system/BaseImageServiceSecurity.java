package org.alnovel.security.system;

import java.util.Collection;

import org.alnovel.entities.system.Image;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.system.BaseImageServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.system.BaseImageService;

/**
 * Security implementation for {@link BaseImageService}. New images are checked with
 * {@link #checkCreateNew(Object)}, and changes to an existing image with {@link #hasManageAccess(Image)}.
 */
public abstract class BaseImageServiceSecurity<I extends Image, NP> extends BaseServiceSecurity implements BaseImageService<NP> {

    protected final Class<I> imageType;

    public BaseImageServiceSecurity(final Class<I> imageType) {
        this.imageType = imageType;
    }

    /**
     * Checks whether the logged user can manage the given image
     * @throws PermissionDeniedException When the image cannot be managed
     */
    public void checkManageAccess(final I image) throws PermissionDeniedException {
        if (!hasManageAccess(image)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Returns whether the logged user can manage (rename or remove) the given image
     */
    public abstract boolean hasManageAccess(I image);

    @Override
    public void remove(final Long id) throws FrameworkException {
        final I image = find(imageType, id);
        checkManageAccess(image);
        getImplementation().remove(id);
    }

    @Override
    public void removeAll(final Collection<Long> ids) throws FrameworkException {
        // Every image is checked before any is removed, so one denied image rejects the whole call
        if (ids != null) {
            for (final Long id : ids) {
                checkManageAccess(find(imageType, id));
            }
        }
        getImplementation().removeAll(ids);
    }

    @Override
    public ImageVO save(final NP params, final String name, final SerializableInputStream content, final String contentType) throws FrameworkException {
        checkCreateNew(params);
        return getImplementation().save(params, name, content, contentType);
    }

    @Override
    public void saveName(final Long id, final String name) throws FrameworkException {
        final I image = find(imageType, id);
        checkManageAccess(image);
        getImplementation().saveName(id, name);
    }

    /**
     * Checks whether the logged user can create a new image with the given parameters
     * @throws PermissionDeniedException When a new image cannot be created
     */
    protected abstract void checkCreateNew(NP params);

    protected abstract BaseImageServiceLocal<I, NP> getImplementation();

    /**
     * Images register no entity check of their own
     */
    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return null;
    }

}
