/*
 * Holds a custom notification for one user across e-mail, SMS and push channels, each enabled by
 * its own flag with its own content. In JSON only the user id is kept, since the user field and
 * its accessors are ignored, while attachments travel as bytes. getUser reloads the user by that
 * id when needed. Attachments come in as files through addEmailAttachment, which reads them into
 * memory, and go out as fresh files from getEmailAttachments; isValid checks that a user is set
 * and each enabled channel has its text.
 */
package org.alnovel.impl.utils.notifications;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A notification with custom content sent to a user by e-mail, SMS and / or push notification. It is written as JSON
 * when sent in background, so the user is kept by id and the attachments by content.
 */
public class CustomNotification {

    /**
     * An e-mail attachment, with its content in memory
     */
    public static class Attachment {
        /**
         * Name, content type and bytes are plain bean properties, so Jackson can write and read an
         * attachment without the original stream; Jackson writes byte arrays as Base64 text.
         */
        private String name;
        private String contentType;
        private byte[] content;

        public byte[] getContent() {
            return content;
        }

        public String getContentType() {
            return contentType;
        }

        public String getName() {
            return name;
        }

        public void setContent(final byte[] content) {
            this.content = content;
        }

        public void setContentType(final String contentType) {
            this.contentType = contentType;
        }

        public void setName(final String name) {
            this.name = name;
        }
    }

    /**
     * The id is the part of the user that survives JSON; setUser and setUserId keep it and the
     * cached user consistent.
     */
    private Long userId;
    /**
     * The loaded user is both transient and JSON-ignored, so it is lost on serialization and
     * rebuilt lazily by getUser.
     */
    @JsonIgnore
    private transient BasicUser user;

    private boolean email;
    private String emailSubject;
    private String emailBody;
    private List<Attachment> attachments = new ArrayList<>();

    private boolean sms;
    private String smsMessage;
    private boolean smsEvenIfDisabled;

    private boolean app;
    private String appTitle;
    private String appBody;
    private String appCustomUrl;
    private String appImageUrl;
    private String appAndroidIconColor;
    private boolean appIosUseBadge = true;
    private Map<String, String> appVariables = new HashMap<>();

    public void addAppVariable(final String key, final String value) {
        appVariables.put(key, value);
    }

    /**
     * Adds an e-mail attachment, reading its content
     */
    public void addEmailAttachment(final FileInfo file) {
        Attachment attachment = new Attachment();
        attachment.setName(file.getName());
        attachment.setContentType(file.getContentType());
        // A file without a stream becomes an attachment with an empty byte array rather than null
        // content; read failures are rethrown unchecked so callers need not declare IOException.
        SerializableInputStream content = file.getContent();
        try {
            attachment.setContent(content == null ? new byte[0] : content.forceCopyToBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        attachments.add(attachment);
    }

    public String getAppAndroidIconColor() {
        return appAndroidIconColor;
    }

    public String getAppBody() {
        return appBody;
    }

    public String getAppCustomUrl() {
        return appCustomUrl;
    }

    public String getAppImageUrl() {
        return appImageUrl;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public Map<String, String> getAppVariables() {
        return appVariables;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * The e-mail attachments, as files
     */
    @JsonIgnore
    public List<FileInfo> getEmailAttachments() {
        // Builds new files on every call, each with a fresh stream over the stored bytes, so
        // attachments can be read any number of times; null content yields an empty file, and the
        // length is the byte count, e.g. 1024 bytes gives length 1024.
        List<FileInfo> files = new ArrayList<>(attachments.size());
        for (Attachment attachment : attachments) {
            byte[] content = attachment.getContent() == null ? new byte[0] : attachment.getContent();
            FileInfo file = new FileInfo(new SerializableInputStream(content), attachment.getName(), attachment.getContentType());
            file.setLength(content.length);
            files.add(file);
        }
        return files;
    }

    public String getEmailBody() {
        return emailBody;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public String getSmsMessage() {
        return smsMessage;
    }

    /**
     * The user to notify, loaded by id after the notification is read back from JSON
     */
    @JsonIgnore
    public BasicUser getUser() {
        // Loads the user only when none is cached but an id is set, finding the entity manager
        // handler through the invocation context, and caches the result; with neither set it
        // returns null.
        if (user == null && userId != null) {
            user = InvocationContext.bean(EntityManagerHandler.class).find(BasicUser.class, userId);
        }
        return user;
    }

    public Long getUserId() {
        return userId;
    }

    public boolean isApp() {
        return app;
    }

    public boolean isAppIosUseBadge() {
        return appIosUseBadge;
    }

    public boolean isEmail() {
        return email;
    }

    public boolean isSms() {
        return sms;
    }

    public boolean isSmsEvenIfDisabled() {
        return smsEvenIfDisabled;
    }

    /**
     * Whether there is a user and at least one channel, each chosen channel with its content
     */
    @JsonIgnore
    public boolean isValid() {
        // Checks run in order and the first failure returns false. Example: app enabled with a
        // blank title but body "Hi" is valid, while e-mail enabled with a subject and a blank body
        // is not.
        if (userId == null && user == null) {
            return false;
        }
        if (!email && !sms && !app) {
            return false;
        }
        if (email && (StringHelper.isBlank(emailSubject) || StringHelper.isBlank(emailBody))) {
            return false;
        }
        if (sms && StringHelper.isBlank(smsMessage)) {
            return false;
        }
        return !app || StringHelper.isNotBlank(appTitle) || StringHelper.isNotBlank(appBody);
    }

    public void setApp(final boolean app) {
        this.app = app;
    }

    public void setAppAndroidIconColor(final String appAndroidIconColor) {
        this.appAndroidIconColor = appAndroidIconColor;
    }

    public void setAppBody(final String appBody) {
        this.appBody = appBody;
    }

    public void setAppCustomUrl(final String appCustomUrl) {
        this.appCustomUrl = appCustomUrl;
    }

    public void setAppImageUrl(final String appImageUrl) {
        this.appImageUrl = appImageUrl;
    }

    public void setAppIosUseBadge(final boolean appIosUseBadge) {
        this.appIosUseBadge = appIosUseBadge;
    }

    public void setAppTitle(final String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppVariables(final Map<String, String> appVariables) {
        // Copies the given map and turns null into an empty map, so the field is never null and
        // later changes to the caller's map do not reach it; setAttachments does the same for the
        // list.
        this.appVariables = appVariables == null ? new HashMap<>() : new HashMap<>(appVariables);
    }

    public void setAttachments(final List<Attachment> attachments) {
        this.attachments = attachments == null ? new ArrayList<>() : new ArrayList<>(attachments);
    }

    public void setEmail(final boolean email) {
        this.email = email;
    }

    public void setEmailBody(final String emailBody) {
        this.emailBody = emailBody;
    }

    public void setEmailSubject(final String emailSubject) {
        this.emailSubject = emailSubject;
    }

    public void setSms(final boolean sms) {
        this.sms = sms;
    }

    public void setSmsEvenIfDisabled(final boolean smsEvenIfDisabled) {
        this.smsEvenIfDisabled = smsEvenIfDisabled;
    }

    public void setSmsMessage(final String smsMessage) {
        this.smsMessage = smsMessage;
    }

    @JsonIgnore
    public void setUser(final BasicUser user) {
        // Sets the id from the user so the JSON form still identifies the recipient; a null user
        // clears both.
        this.user = user;
        this.userId = user == null ? null : user.getId();
    }

    public void setUserId(final Long userId) {
        // Keeps the cached user only when its id equals the new one; otherwise it is dropped so
        // getUser loads the user for the new id.
        if (user != null && !user.getId().equals(userId)) {
            user = null;
        }
        this.userId = userId;
    }

}
