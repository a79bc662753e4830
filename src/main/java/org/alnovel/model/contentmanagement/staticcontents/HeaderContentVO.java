/*
 * Header content reference that inherits the id and content text from ContentVO and adds nothing.
 */
package org.alnovel.model.contentmanagement.staticcontents;

/**
 * Value object for header content.
 */
public class HeaderContentVO extends ContentVO {

    private static final long serialVersionUID = 1L;

    public HeaderContentVO() {
    }

    public HeaderContentVO(final Long id) {
        setId(id);
    }
}
