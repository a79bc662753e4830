/*
 * Holds what a script returned, in one of four forms: a file, a notification, plain text or rich
 * text. The type field names the form, and each form has its own field.
 */
package org.alnovel.model.system.scripts;

import org.alnovel.model.Bean;
import org.alnovel.model.utils.RawFileVO;

/**
 * Holds script result.
 */
public class ScriptResult extends Bean {

    private static final long serialVersionUID = 1L;

    private RawFileVO file;
    private String notification;
    private String plainText;
    private String richText;
    /**
     * The class itself does not tie this value to which field is filled. A reader that switches on
     * type, for example reading getRichText() for RICH_TEXT, depends on whoever built the result
     * having set both.
     */
    private ScriptResultType type;

    public RawFileVO getFile() {
        return file;
    }

    public String getNotification() {
        return notification;
    }

    public String getPlainText() {
        return plainText;
    }

    public String getRichText() {
        return richText;
    }

    public ScriptResultType getType() {
        return type;
    }

    public void setFile(final RawFileVO file) {
        this.file = file;
    }

    public void setNotification(final String notification) {
        this.notification = notification;
    }

    public void setPlainText(final String plainText) {
        this.plainText = plainText;
    }

    public void setRichText(final String richText) {
        this.richText = richText;
    }

    public void setType(final ScriptResultType type) {
        this.type = type;
    }
}
