/*
 * Reference to a system image category that also carries a global flag.
 */
package org.alnovel.model.contentmanagement.imagecategories;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for system image category.
 */
public class SystemImageCategoryVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so it is false unless set; only this value object has the flag, not the DTO.
     */
    private boolean global;

    public SystemImageCategoryVO() {
    }

    public SystemImageCategoryVO(final Long id) {
        setId(id);
    }

    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(final boolean global) {
        this.global = global;
    }
}
