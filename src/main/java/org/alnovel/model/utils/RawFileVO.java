/*
 * Describes a stored raw file by its name, content type and length, with its id held by EntityVO.
 */
package org.alnovel.model.utils;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;

/**
 * A stored raw file.
 */
public class RawFileVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, RawFileVO> NAME = new Property<>(RawFileVO.class, "name", String.class);
    public static final Property<String, RawFileVO> CONTENT_TYPE = new Property<>(RawFileVO.class, "contentType", String.class);
    /**
     * Boxed Long, so an unknown length stays null rather than becoming zero.
     */
    public static final Property<Long, RawFileVO> LENGTH = new Property<>(RawFileVO.class, "length", Long.class);

    private String name;
    private String contentType;
    private Long length;

    public RawFileVO() {
    }

    /**
     * Passes the id to EntityVO and leaves name, content type and length null.
     */
    public RawFileVO(final Long id) {
        super(id);
    }

    public String getContentType() {
        return contentType;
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

    public void setLength(final Long length) {
        this.length = length;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
