/*
 * Holds a country as a code and a name, both plain strings set independently.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * A country.
 */
public class CountryVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The constant names match the fields code and name; the code's format is not checked here, so
     * any string is accepted.
     */
    public static final Property<String, CountryVO> CODE = new Property<>(CountryVO.class, "code", String.class);
    public static final Property<String, CountryVO> NAME = new Property<>(CountryVO.class, "name", String.class);

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
