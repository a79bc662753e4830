package org.alnovel.entities.system;

/**
 * An image which belongs to a category entity, such as the user of a profile image or the
 * advertisement of an advertisement image
 */
public interface ICategorizedImage<C> {

    C getCategory();

    /**
     * Sets the category this image belongs to
     */
    void setCategory(C category);

}
