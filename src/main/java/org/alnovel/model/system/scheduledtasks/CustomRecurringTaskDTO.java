/*
 * Scheduled-task DTO adding a description and a log-purge day count, both named by static
 * descriptors.
 */
package org.alnovel.model.system.scheduledtasks;

import org.alnovel.model.Property;

/**
 * Data transfer object for custom recurring task.
 */
public class CustomRecurringTaskDTO extends CustomScheduledTaskDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, CustomRecurringTaskDTO> DESCRIPTION = new Property<>(CustomRecurringTaskDTO.class, "description", String.class);
    /**
     * Integer wrapper rather than int, so the value can be null when none is set; the setter
     * accepts any number with no range check.
     */
    public static final Property<Integer, CustomRecurringTaskDTO> PURGE_LOGS_DAYS = new Property<>(CustomRecurringTaskDTO.class, "purgeLogsDays", Integer.class);

    private String description;
    private Integer purgeLogsDays;

    public String getDescription() {
        return description;
    }

    public Integer getPurgeLogsDays() {
        return purgeLogsDays;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setPurgeLogsDays(final Integer purgeLogsDays) {
        this.purgeLogsDays = purgeLogsDays;
    }
}
