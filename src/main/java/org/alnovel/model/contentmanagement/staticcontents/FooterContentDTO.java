/*
 * Footer form data: the shared static content fields plus two independent flags, customized and
 * themed, both false until set.
 */
package org.alnovel.model.contentmanagement.staticcontents;

/**
 * Data used to create or edit footer content.
 */
public class FooterContentDTO extends BaseStaticContentDTO {

    private static final long serialVersionUID = 1L;

    private boolean customized;
    /**
     * These are primitive booleans, so an unset flag reads as false rather than null.
     */
    private boolean themed;

    public boolean isCustomized() {
        return customized;
    }

    public boolean isThemed() {
        return themed;
    }

    public void setCustomized(final boolean customized) {
        this.customized = customized;
    }

    public void setThemed(final boolean themed) {
        this.themed = themed;
    }
}
