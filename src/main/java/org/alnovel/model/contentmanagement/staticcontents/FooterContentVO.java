/*
 * Footer content reference that inherits the id and content text from ContentVO and adds nothing.
 */
package org.alnovel.model.contentmanagement.staticcontents;

/**
 * Value object for footer content.
 */
public class FooterContentVO extends ContentVO {

    private static final long serialVersionUID = 1L;

    public FooterContentVO() {
    }

    public FooterContentVO(final Long id) {
        setId(id);
    }
}
