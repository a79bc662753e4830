/*
 * Describes a time zone by its id, display name and UTC offset. All three are kept as plain
 * strings that are never parsed here.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * A time zone: its id, name and offset from UTC.
 */
public class TimeZoneVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, TimeZoneVO> ID = new Property<>(TimeZoneVO.class, "id", String.class);
    public static final Property<String, TimeZoneVO> NAME = new Property<>(TimeZoneVO.class, "name", String.class);
    /**
     * The offset is text, so comparing two offsets compares strings, not durations.
     */
    public static final Property<String, TimeZoneVO> OFFSET = new Property<>(TimeZoneVO.class, "offset", String.class);

    private String id;
    private String name;
    /**
     * Stays null until setOffset is called.
     */
    private String offset;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOffset() {
        return offset;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setOffset(final String offset) {
        this.offset = offset;
    }
}
