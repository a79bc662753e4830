/*
 * Frontend content reference that inherits the id and content text from ContentVO and adds
 * nothing.
 */
package org.alnovel.model.contentmanagement.staticcontents;

/**
 * Value object for frontend content.
 */
public class FrontendContentVO extends ContentVO {

    private static final long serialVersionUID = 1L;

    public FrontendContentVO() {
    }

    public FrontendContentVO(final Long id) {
        setId(id);
    }
}
