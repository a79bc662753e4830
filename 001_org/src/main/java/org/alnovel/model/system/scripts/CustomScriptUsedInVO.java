package org.alnovel.model.system.scripts;

import org.alnovel.model.Bean;

/**
 * Value object for custom script used in.
 */
public class CustomScriptUsedInVO extends Bean {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
