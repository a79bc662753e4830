/*
 * Frontend help form data: the title and shared content fields, customized and enabled flags, and
 * a layout. Unlike the admin, mobile and user help forms, it carries no definition type.
 */
package org.alnovel.model.contentmanagement.staticcontents;

import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;

/**
 * Data used to create or edit frontend help content.
 */
public class FrontendHelpContentDTO extends BaseFrontendContentDTO {

    private static final long serialVersionUID = 1L;

    private boolean customized;
    /**
     * Only this form has the enabled flag. Like customized, it reads false until set.
     */
    private boolean enabled;
    /**
     * The layout is null until set.
     */
    private FrontendContentLayout layout;

    public FrontendContentLayout getLayout() {
        return layout;
    }

    public boolean isCustomized() {
        return customized;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCustomized(final boolean customized) {
        this.customized = customized;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setLayout(final FrontendContentLayout layout) {
        this.layout = layout;
    }
}
