/*
 * Editing data for help contents. To the shared static content data it adds the original help text
 * as a plain string.
 */
package org.alnovel.model.contentmanagement.staticcontents;

/**
 * Data for help static content.
 */
public class HelpStaticContentData extends StaticContentData {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set.
     */
    private String originalStaticContent;

    public String getOriginalStaticContent() {
        return originalStaticContent;
    }

    public void setOriginalStaticContent(final String originalStaticContent) {
        this.originalStaticContent = originalStaticContent;
    }
}
