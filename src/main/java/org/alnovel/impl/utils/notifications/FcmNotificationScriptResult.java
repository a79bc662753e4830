package org.alnovel.impl.utils.notifications;

import java.util.HashMap;
import java.util.Map;

/**
 * The push notification (Firebase Cloud Messaging) settings which a notification script returns, stored with the
 * notification as JSON. Unset values fall back to the notification's own data.
 */
public class FcmNotificationScriptResult {

    /**
     * Returns a result with nothing set
     */
    public static FcmNotificationScriptResult empty() {
        return new FcmNotificationScriptResult();
    }

    private String title;
    private String body;
    private String imageUrl;
    private String androidIconColor;
    private Boolean iosBadge;
    private Map<String, String> data = new HashMap<>();

    public String getAndroidIconColor() {
        return androidIconColor;
    }

    public String getBody() {
        return body;
    }

    /**
     * The additional data sent with the push notification: never null
     */
    public Map<String, String> getData() {
        return data;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Whether iOS shows the badge on the application icon; null uses the default
     */
    public Boolean getIosBadge() {
        return iosBadge;
    }

    public String getTitle() {
        return title;
    }

    public void setAndroidIconColor(final String androidIconColor) {
        this.androidIconColor = androidIconColor;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setData(final Map<String, String> data) {
        this.data = data == null ? new HashMap<>() : new HashMap<>(data);
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIosBadge(final Boolean iosBadge) {
        this.iosBadge = iosBadge;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

}
