/*
 * Describes a file to be sent as a download: the stream of its bytes plus the name, content type,
 * encoding and length that go with it. The three-argument constructor fills the content, name and
 * content type; encoding and length are set separately afterwards. The stream is held by
 * reference, and nothing in this class reads or closes it.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.server.utils.SerializableInputStream;

/**
 * A file being downloaded: its content, name, content type, encoding and length.
 */
public class FileInfo extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * LENGTH is declared with the boxed Integer type, while the field it names is a primitive int.
     */
    public static final Property<SerializableInputStream, FileInfo> CONTENT = new Property<>(FileInfo.class, "content", SerializableInputStream.class);
    public static final Property<String, FileInfo> NAME = new Property<>(FileInfo.class, "name", String.class);
    public static final Property<String, FileInfo> CONTENT_TYPE = new Property<>(FileInfo.class, "contentType", String.class);
    public static final Property<String, FileInfo> ENCODING = new Property<>(FileInfo.class, "encoding", String.class);
    public static final Property<Integer, FileInfo> LENGTH = new Property<>(FileInfo.class, "length", Integer.class);

    private SerializableInputStream content;
    private String name;
    private String contentType;
    private String encoding;
    /**
     * A primitive, so an unset length reads as 0, the same value as an empty file.
     */
    private int length;

    public FileInfo() {
    }

    /**
     * Leaves the encoding null and the length 0; call setEncoding and setLength once these are
     * known.
     */
    public FileInfo(final SerializableInputStream content, final String name, final String contentType) {
        this.content = content;
        this.name = name;
        this.contentType = contentType;
    }

    public SerializableInputStream getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getEncoding() {
        return encoding;
    }

    public int getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public void setContent(final SerializableInputStream content) {
        this.content = content;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setEncoding(final String encoding) {
        this.encoding = encoding;
    }

    public void setLength(final int length) {
        this.length = length;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
