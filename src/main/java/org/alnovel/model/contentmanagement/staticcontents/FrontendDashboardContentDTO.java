/*
 * Frontend dashboard form data: the title and shared content fields from its bases, a customized
 * flag that defaults to false, and a layout that is null until set.
 */
package org.alnovel.model.contentmanagement.staticcontents;

import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;

/**
 * Data used to create or edit frontend dashboard content.
 */
public class FrontendDashboardContentDTO extends BaseFrontendContentDTO {

    private static final long serialVersionUID = 1L;

    private boolean customized;
    /**
     * FrontendContentLayout is the same layout type the frontend help and home forms use.
     */
    private FrontendContentLayout layout;

    public FrontendContentLayout getLayout() {
        return layout;
    }

    public boolean isCustomized() {
        return customized;
    }

    public void setCustomized(final boolean customized) {
        this.customized = customized;
    }

    public void setLayout(final FrontendContentLayout layout) {
        this.layout = layout;
    }
}
