package org.alnovel.model;

/**
 * A translatable UI element returned to the client: its content, with the identification of the
 * content and translation versions, which the client sends back to avoid getting it again.
 */
public class TranslatableUIElementResultVO extends TranslatableVersionedVO {

    private static final long serialVersionUID = 1L;

    private String content;
    private String contentHash;

    public String getContent() {
        return content;
    }

    public String getContentHash() {
        return contentHash;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setContentHash(final String contentHash) {
        this.contentHash = contentHash;
    }
}
