package org.alnovel.entities.system;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.alnovel.entities.BaseEntity;
import org.alnovel.utils.CollectionHelper;

/**
 * Interface that marks an entity as having an associated object as an image
 */
public interface ImageOwner<O extends BaseEntity, I extends OwnedImage<O>> {

    /**
     * The image associated with this owner or null if none
     */
    I getImage();

    /**
     * The images associated with this owner, or an empty list if none
     */
    default List<I> getImages() {
        I image = getImage();
        // Neither list can be added to: the empty list is immutable and Arrays.asList is
        // fixed-size.
        return image == null ? Collections.emptyList() : Arrays.asList(image);
    }

    void setImage(I image);

    default void setImages(List<I> images) {
        // Only one image is kept, so any images after the first are dropped.
        setImage(CollectionHelper.first(images));
    }
}
