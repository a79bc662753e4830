/*
 * Home content reference that inherits the id and content text from ContentVO and adds nothing.
 */
package org.alnovel.model.contentmanagement.staticcontents;

/**
 * Value object for home content.
 */
public class HomeContentVO extends ContentVO {

    private static final long serialVersionUID = 1L;

    public HomeContentVO() {
    }

    public HomeContentVO(final Long id) {
        setId(id);
    }
}
