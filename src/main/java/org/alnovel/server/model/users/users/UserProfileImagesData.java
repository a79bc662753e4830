/*
 * Holds two flags and one count, written and read only through plain setters and getters. Each
 * static constant names one field with its boxed type, and its string must match the field name.
 */
package org.alnovel.server.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * The images part of the data for editing the full profile of a user.
 */
public class UserProfileImagesData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Boolean.class describes a primitive boolean field, which reads false until set.
     */
    public static final Property<Boolean, UserProfileImagesData> REQUIRED = new Property<>(UserProfileImagesData.class, "required", Boolean.class);
    public static final Property<Boolean, UserProfileImagesData> CAN_MANAGE = new Property<>(UserProfileImagesData.class, "canManage", Boolean.class);
    /**
     * The field is a primitive int, so an instance that is never set reads 0 rather than null.
     */
    public static final Property<Integer, UserProfileImagesData> MAX_IMAGES = new Property<>(UserProfileImagesData.class, "maxImages", Integer.class);

    private boolean required;
    private boolean canManage;
    private int maxImages;

    public int getMaxImages() {
        return maxImages;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public boolean isRequired() {
        return required;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setMaxImages(final int maxImages) {
        this.maxImages = maxImages;
    }

    public void setRequired(final boolean required) {
        this.required = required;
    }
}
