/*
 * Holds the name and type, both strings, shared by BackgroundTaskData and RecurringTaskData, which
 * extend it.
 */
package org.alnovel.model.system.monitor;

import org.alnovel.model.Bean;

/**
 * Data of base task.
 */
public class BaseTaskData extends Bean {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Free text rather than an enum, so any string is accepted.
     */
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
