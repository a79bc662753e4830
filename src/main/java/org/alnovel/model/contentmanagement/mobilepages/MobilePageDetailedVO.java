/*
 * Mobile page reference that also carries its content string, set and read unchanged through plain
 * accessors.
 */
package org.alnovel.model.contentmanagement.mobilepages;

/**
 * Detailed value object for mobile page.
 */
public class MobilePageDetailedVO extends MobilePageVO {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setContent is called.
     */
    private String content;

    public MobilePageDetailedVO() {
    }

    public MobilePageDetailedVO(final Long id) {
        setId(id);
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }
}
