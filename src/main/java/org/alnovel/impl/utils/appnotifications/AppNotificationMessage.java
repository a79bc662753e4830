/*
 * Value object carrying a push notification's title, body, target user, optional data variables,
 * image URL and platform configs, with no public setters and created only through its builder. The
 * builder writes straight into one instance, and build() validates that instance and returns it.
 * Setters called on the builder after build() therefore still change the returned message. build()
 * requires a non-null body, title and user, and a variables map without null keys or values; other
 * fields may stay null.
 */
package org.alnovel.impl.utils.appnotifications;

import com.google.firebase.messaging.AndroidConfig;
import com.google.firebase.messaging.ApnsConfig;

import java.util.Map;
import java.util.Objects;

import org.alnovel.entities.users.BasicUser;

/**
 * Holds the information sent to an app notification service (Firebase, etc)
 */
public class AppNotificationMessage {

    public static class Builder {

        /**
         * Created once in the constructor and never replaced, so repeated build() calls return the
         * same object.
         */
        private AppNotificationMessage notification;

        private Builder() {
            this.notification = new AppNotificationMessage();
        }

        public AppNotificationMessage build() {
            validate();
            return this.notification;
        }

        public Builder setAndroidIconColor(final String androidIconColor) {
            notification.androidIconColor = androidIconColor;
            return this;
        }

        public Builder setAndroidConfig(final AndroidConfig androidConfig) {
            notification.androidConfig = androidConfig;
            return this;
        }

        public Builder setApnsConfig(final ApnsConfig apnsConfig) {
            notification.apnsConfig = apnsConfig;
            return this;
        }

        public Builder setBody(final String body) {
            notification.body = body;
            return this;
        }

        public Builder setCustomUrl(final String customUrl) {
            notification.customUrl = customUrl;
            return this;
        }

        public Builder setImageUrl(final String imageUrl) {
            notification.imageUrl = imageUrl;
            return this;
        }

        public Builder setIosUseBadge(final boolean iosUseBadge) {
            notification.iosUseBadge = iosUseBadge;
            return this;
        }

        public Builder setTitle(final String title) {
            notification.title = title;
            return this;
        }

        public Builder setUser(final BasicUser user) {
            notification.user = user;
            return this;
        }

        public Builder setVariables(final Map<String, String> variables) {
            // Stores the caller's map reference without copying it; its contents are checked only
            // at build().
            notification.variables = variables;
            return this;
        }

        /**
         * Checks run in the order body, title, user, variables, so the first missing field
         * determines the NullPointerException message. Example: variables {"id": null} fail even
         * though the map itself is non-null; a null map passes.
         */
        private void validate() {
            Objects.requireNonNull(notification.getBody(), "App notification message body is required");
            Objects.requireNonNull(notification.getTitle(), "App notification message title is required");
            Objects.requireNonNull(notification.getUser(), "App notification message user is required");
            final Map<String, String> vars = notification.getVariables();
            if (vars != null) {
                if (vars.keySet().stream().anyMatch(Objects::isNull) || vars.values().stream().anyMatch(Objects::isNull)) {
                    throw new NullPointerException("Some variable names (or its value) associated to the message are null");
                }
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private AndroidConfig androidConfig;
    private String androidIconColor;
    private ApnsConfig apnsConfig;
    private String body;
    /**
     * The URL which the application opens when the notification is tapped
     */
    private String customUrl;
    private String imageUrl;
    /**
     * Defaults to true, so badges stay on unless setIosUseBadge(false) is called.
     */
    private boolean iosUseBadge = true;
    private String title;
    private BasicUser user;
    private Map<String, String> variables;

    /**
     * Private so that instances come only from Builder, which enforces the required fields.
     */
    private AppNotificationMessage() {

    }

    public AndroidConfig getAndroidConfig() {
        return androidConfig;
    }

    public String getAndroidIconColor() {
        return androidIconColor;
    }

    public ApnsConfig getApnsConfig() {
        return apnsConfig;
    }

    public String getBody() {
        return body;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public BasicUser getUser() {
        return user;
    }

    public Map<String, String> getVariables() {
        return variables;
    }

    /**
     * Whether iOS shows the badge on the application icon
     */
    public boolean isIosUseBadge() {
        return iosUseBadge;
    }
}
