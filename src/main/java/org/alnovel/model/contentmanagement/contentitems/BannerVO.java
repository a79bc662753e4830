/*
 * Adds a content string to ContentItemVO's id and internal name. This field is separate from
 * BannerDTO's content, and nothing here ties the two together.
 */
package org.alnovel.model.contentmanagement.contentitems;

/**
 * Value object for banner.
 */
public class BannerVO extends ContentItemVO {

    private static final long serialVersionUID = 1L;

    private String content;

    public BannerVO() {
    }

    public BannerVO(final Long id) {
        setId(id);
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }
}
