/*
 * Adds a title column to section contents used as home page content; the guest and logged-user
 * home contents build on it.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Base of the home page contents
 */
@Entity
public abstract class BaseHomeContent extends BaseSectionContent {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

}
