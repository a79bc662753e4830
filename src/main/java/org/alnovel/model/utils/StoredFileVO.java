/*
 * Describes a stored file by its name, content type, length and last modification time, with its
 * id held by EntityVO. Each field has a matching property constant and is set only through its
 * setter.
 */
package org.alnovel.model.utils;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * A stored file.
 */
public class StoredFileVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, StoredFileVO> NAME = new Property<>(StoredFileVO.class, "name", String.class);
    public static final Property<String, StoredFileVO> CONTENT_TYPE = new Property<>(StoredFileVO.class, "contentType", String.class);
    /**
     * Boxed Long, so an unknown length stays null.
     */
    public static final Property<Long, StoredFileVO> LENGTH = new Property<>(StoredFileVO.class, "length", Long.class);
    /**
     * Uses the application's own DateTime type rather than a java.time type.
     */
    public static final Property<DateTime, StoredFileVO> LAST_MODIFIED = new Property<>(StoredFileVO.class, "lastModified", DateTime.class);

    private String name;
    private String contentType;
    private Long length;
    /**
     * Left null until setLastModified is called, because no constructor here sets it.
     */
    private DateTime lastModified;

    public String getContentType() {
        return contentType;
    }

    public DateTime getLastModified() {
        return lastModified;
    }

    public Long getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setLastModified(final DateTime lastModified) {
        this.lastModified = lastModified;
    }

    public void setLength(final Long length) {
        this.length = length;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
