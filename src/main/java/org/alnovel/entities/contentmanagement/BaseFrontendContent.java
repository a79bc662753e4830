/*
 * Adds a layout choice and a title to section contents meant for the frontend; both are plain
 * columns on the shared static contents table, with no logic around them.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;

/**
 * Base of the static contents shown by the frontend
 */
@Entity
public abstract class BaseFrontendContent extends BaseSectionContent {

    private static final long serialVersionUID = 1L;

    /**
     * Stored by enum name, so renaming a FrontendContentLayout constant breaks the reading of
     * existing rows.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "layout")
    private FrontendContentLayout layout;

    @Basic
    @Column(name = "title")
    private String title;

    public FrontendContentLayout getLayout() {
        return layout;
    }

    public String getTitle() {
        return title;
    }

    public void setLayout(final FrontendContentLayout layout) {
        this.layout = layout;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

}
