/*
 * Adds a fixed ordering to a categorised image service for custom images. Every list of images by
 * category is sorted so the most recently modified images come first.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.DateTimePath;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.CustomImage;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.IEntity;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.server.utils.FieldHelper;

public abstract class

BaseCustomImageServiceImpl<I extends CustomImage<C>,
                           C extends BaseEntity,
                           A extends EntityPath<I>,
                           NP extends IEntity> extends BaseCategorizedImageServiceImpl<I, C, A, NP> implements
     BaseCustomImageServiceLocal<I, C, NP> {

    public BaseCustomImageServiceImpl(final ImageNature nature,
                                      final Class<I> imageClass,
                                      final Class<C> entityClass,
                                      final EntityPath<I> path,
                                      final EntityPath<C> memberPath) {

        // The path is cast to A without a check, so callers must pass a path that really is of
        // that type.
        super(nature, imageClass, entityClass, (A) path, memberPath);
    }

    /**
     * Sort images by <code>lastModified</code> in the list by category
     */
    @Override
    protected void customizeListByCategoryQuery(final DBQuery<?> query, final C category) {
        // The lastModified path is looked up by name with FieldHelper and sorted descending, so
        // the newest images are listed first.
        query.orderBy(((DateTimePath<?>) FieldHelper.get($, "lastModified")).desc());
    }

}
