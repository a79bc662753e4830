package org.alnovel.model.system.scheduledtasks;

import org.alnovel.model.Property;

/**
 * Data transfer object for custom recurring task.
 */
public class CustomRecurringTaskDTO extends CustomScheduledTaskDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, CustomRecurringTaskDTO> DESCRIPTION = new Property<>(CustomRecurringTaskDTO.class, "description", String.class);
    public static final Property<Boolean, CustomRecurringTaskDTO> ENABLED = new Property<>(CustomRecurringTaskDTO.class, "enabled", Boolean.class);
    public static final Property<Integer, CustomRecurringTaskDTO> PURGE_LOGS_DAYS = new Property<>(CustomRecurringTaskDTO.class, "purgeLogsDays", Integer.class);
    public static final Property<String, CustomRecurringTaskDTO> SCRIPT_PARAMETERS = new Property<>(CustomRecurringTaskDTO.class, "scriptParameters", String.class);

    private String description;
    private boolean enabled;
    private Integer purgeLogsDays;
    private String scriptParameters;

    public String getDescription() {
        return description;
    }

    public Integer getPurgeLogsDays() {
        return purgeLogsDays;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setPurgeLogsDays(final Integer purgeLogsDays) {
        this.purgeLogsDays = purgeLogsDays;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }
}
