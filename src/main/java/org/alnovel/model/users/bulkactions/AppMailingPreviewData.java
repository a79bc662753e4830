/*
 * Adds the app-specific title, body and custom URL to the mailing list preview data it extends.
 * The same three fields exist on AppMailingBulkActionDTO, but its image URL and its page,
 * operation and wizard fields have no counterpart here.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Property;

/**
 * Data for a app mailing preview.
 */
public class AppMailingPreviewData extends MailingListPreviewData {

    private static final long serialVersionUID = 1L;

    public static final Property<String, AppMailingPreviewData> TITLE = new Property<>(AppMailingPreviewData.class, "title", String.class);
    public static final Property<String, AppMailingPreviewData> BODY = new Property<>(AppMailingPreviewData.class, "body", String.class);
    public static final Property<String, AppMailingPreviewData> CUSTOM_URL = new Property<>(AppMailingPreviewData.class, "customUrl", String.class);

    /**
     * These are plain string holders that stay null until set.
     */
    private String title;
    private String body;
    private String customUrl;

    public String getBody() {
        return body;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setCustomUrl(final String customUrl) {
        this.customUrl = customUrl;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
