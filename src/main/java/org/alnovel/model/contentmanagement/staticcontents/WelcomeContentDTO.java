package org.alnovel.model.contentmanagement.staticcontents;

/**
 * Data used to create or edit welcome content.
 */
public class WelcomeContentDTO extends BaseStaticContentDTO {

    private static final long serialVersionUID = 1L;

    private boolean customized;

    public boolean isCustomized() {
        return customized;
    }

    public void setCustomized(final boolean customized) {
        this.customized = customized;
    }
}
