/*
 * Scheduled-task DTO extended with a description, a BackgroundTaskPriority, script parameters and
 * a verbose-log flag. Each of the four is also named by a static descriptor.
 */
package org.alnovel.model.system.scheduledtasks;

import org.alnovel.model.Property;

/**
 * Data transfer object for custom background task.
 */
public class CustomBackgroundTaskDTO extends CustomScheduledTaskDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, CustomBackgroundTaskDTO> DESCRIPTION = new Property<>(CustomBackgroundTaskDTO.class, "description", String.class);
    public static final Property<BackgroundTaskPriority, CustomBackgroundTaskDTO> PRIORITY = new Property<>(CustomBackgroundTaskDTO.class, "priority", BackgroundTaskPriority.class);
    /**
     * This static field hides CustomScheduledTaskDTO.SCRIPT_PARAMETERS, which has the same name
     * string and type, so a reference through this class resolves to this one.
     */
    public static final Property<String, CustomBackgroundTaskDTO> SCRIPT_PARAMETERS = new Property<>(CustomBackgroundTaskDTO.class, "scriptParameters", String.class);
    public static final Property<Boolean, CustomBackgroundTaskDTO> VERBOSE_LOG = new Property<>(CustomBackgroundTaskDTO.class, "verboseLog", Boolean.class);

    private String description;
    /**
     * Null until set; the enum offers HIGH, LOW and NORMAL.
     */
    private BackgroundTaskPriority priority;
    /**
     * The superclass keeps its own private scriptParameters. The getter and setter here override
     * the superclass pair, so calls on this class read and write only this field.
     */
    private String scriptParameters;
    /**
     * Primitive boolean, false by default.
     */
    private boolean verboseLog;

    public String getDescription() {
        return description;
    }

    public BackgroundTaskPriority getPriority() {
        return priority;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public boolean isVerboseLog() {
        return verboseLog;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setPriority(final BackgroundTaskPriority priority) {
        this.priority = priority;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    public void setVerboseLog(final boolean verboseLog) {
        this.verboseLog = verboseLog;
    }
}
