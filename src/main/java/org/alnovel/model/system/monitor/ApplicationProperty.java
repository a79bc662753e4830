/*
 * One name and value pair, both plain strings, describing a property of the running application.
 */
package org.alnovel.model.system.monitor;

import org.alnovel.model.Bean;

/**
 * Holds application property.
 */
public class ApplicationProperty extends Bean {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Kept as text whatever the property's kind, so a reader needs to parse numbers or flags
     * itself.
     */
    private String value;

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
