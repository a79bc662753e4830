/*
 * Builds push notification messages: builder() hands out a Builder whose setters fill one
 * AppNotificationMessage in place, and build() checks that instance before returning it. Body,
 * title and user are required. Image URL, Android icon color and variables are optional, and the
 * iOS badge flag starts as true.
 */
package org.alnovel.impl.utils.appnotifications;

import java.util.Map;
import java.util.Objects;

import org.alnovel.entities.users.BasicUser;

/**
 * Defines a notification message for push notifications
 */
public class AppNotificationMessage {

    /**
     * A Builder for the immutable {@link AppNotificationMessage} class
     */
    public static class Builder {
        /**
         * Every setter writes straight into this one instance, and build returns this same object,
         * not a copy of it.
         */
        private AppNotificationMessage notification = new AppNotificationMessage();

        private Builder() {
        }

        public AppNotificationMessage build() {
            // Validation runs only here, so the setters can be called in any order and fields can
            // stay unset until build.
            validate();
            return notification;
        }

        /**
         * Color for the notification small icon on Android
         */
        public Builder setAndroidIconColor(String androidIconColor) {
            notification.androidIconColor = androidIconColor;
            return this;
        }

        public Builder setBody(String body) {
            notification.body = body;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            notification.imageUrl = imageUrl;
            return this;
        }

        /**
         * Whether the badge should be used on iOS devices
         */
        public Builder setIosUseBadge(boolean iosUseBadge) {
            notification.iosUseBadge = iosUseBadge;
            return this;
        }

        public Builder setTitle(String title) {
            notification.title = title;
            return this;
        }

        public Builder setUser(BasicUser user) {
            notification.user = user;
            return this;
        }

        public Builder setVariables(Map<String, String> variables) {
            notification.variables = variables;
            return this;
        }

        private void validate() {
            // The checks run in this order, so when both body and title are missing the
            // NullPointerException message names the body.
            Objects.requireNonNull(notification.getBody(), "App notification message body is required");
            Objects.requireNonNull(notification.getTitle(), "App notification message title is required");
            Objects.requireNonNull(notification.getUser(), "App notification message user is required");
            Map<String, String> variables = notification.getVariables();
            // A null map is allowed, but a non-null map must have no null key and no null value;
            // for example {"name": null} fails here.
            if (variables != null) {
                if (variables.keySet().stream().anyMatch(Objects::isNull) || variables.values().stream().anyMatch(Objects::isNull)) {
                    throw new NullPointerException("Some variable names (or its value) associated to the message are null");
                }
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private String androidIconColor;
    private String body;
    private String imageUrl;
    private BasicUser user;
    private String title;
    private Map<String, String> variables;
    /**
     * Defaults to true, so the badge is used unless the builder explicitly sets false.
     */
    private boolean iosUseBadge = true;

    /**
     * Private, so instances come only from builder().
     */
    private AppNotificationMessage() {
    }

    public String getAndroidIconColor() {
        return androidIconColor;
    }

    public String getBody() {
        return body;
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

    public boolean isIosUseBadge() {
        return iosUseBadge;
    }

}
