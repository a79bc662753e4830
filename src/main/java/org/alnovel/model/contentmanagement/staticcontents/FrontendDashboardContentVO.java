/*
 * Frontend dashboard content reference that inherits the id and content text from ContentVO and
 * adds no fields of its own.
 */
package org.alnovel.model.contentmanagement.staticcontents;

/**
 * Value object for frontend dashboard content.
 */
public class FrontendDashboardContentVO extends ContentVO {

    private static final long serialVersionUID = 1L;

    public FrontendDashboardContentVO() {
    }

    public FrontendDashboardContentVO(final Long id) {
        setId(id);
    }
}
