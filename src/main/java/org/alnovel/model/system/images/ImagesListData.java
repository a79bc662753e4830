/*
 * Carries a list of images together with what may be done with it: whether images may be created
 * or managed, the maximum number of images, and whether images are required.
 */
package org.alnovel.model.system.images;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * Data of images list.
 */
public class ImagesListData extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean canCreate;
    private boolean canManage;
    /**
     * The wildcard type lets callers pass lists of any ImageVO subtype, such as
     * SystemCustomImageVO, though elements read back only as ImageVO.
     */
    private List<? extends ImageVO> images;
    /**
     * A primitive int, so it reads 0 until set. The setter stores any value without checking it
     * against the images list.
     */
    private int maxImages;
    private boolean required;

    public List<? extends ImageVO> getImages() {
        return images;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public boolean isCanCreate() {
        return canCreate;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public boolean isRequired() {
        return required;
    }

    public void setCanCreate(final boolean canCreate) {
        this.canCreate = canCreate;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setImages(final List<? extends ImageVO> images) {
        this.images = images;
    }

    public void setMaxImages(final int maxImages) {
        this.maxImages = maxImages;
    }

    public void setRequired(final boolean required) {
        this.required = required;
    }
}
