/*
 * Pairs a parameter name with a string value, both nullable, with Property constants for generic
 * access and constructors that leave them empty or set both.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * A named parameter with a value.
 */
public class ParameterVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ParameterVO> NAME = new Property<>(ParameterVO.class, "name", String.class);
    public static final Property<String, ParameterVO> VALUE = new Property<>(ParameterVO.class, "value", String.class);

    private String name;
    private String value;

    public ParameterVO() {
    }

    /**
     * Stores both strings as given; nothing checks for a null or blank name.
     */
    public ParameterVO(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the name.
     */
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
