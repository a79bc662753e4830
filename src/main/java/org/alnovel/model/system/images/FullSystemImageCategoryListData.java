/*
 * Groups one system image category with its images and whether the category is editable. Each
 * instance forms one entry of the categories list in FullSystemImagesListData. The editable flag
 * is a primitive boolean, so it defaults to false, while category and images stay null until set.
 */
package org.alnovel.model.system.images;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;

/**
 * Data of full system image category list.
 */
public class FullSystemImageCategoryListData extends Bean {

    private static final long serialVersionUID = 1L;

    private SystemImageCategoryVO category;
    private boolean editable;
    private List<ImageVO> images;

    public SystemImageCategoryVO getCategory() {
        return category;
    }

    public List<ImageVO> getImages() {
        return images;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setCategory(final SystemImageCategoryVO category) {
        this.category = category;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setImages(final List<ImageVO> images) {
        this.images = images;
    }
}
