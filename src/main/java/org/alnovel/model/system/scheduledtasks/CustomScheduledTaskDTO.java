/*
 * Configuration-entity DTO for a scheduled script: which CustomScriptVO runs, with what parameter
 * string, and whether it is enabled. Timing is held as a recurrence interval plus nullable
 * day-of-month, weekday and hour. Every field also has a static descriptor.
 */
package org.alnovel.model.system.scheduledtasks;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.utils.WeekDay;

/**
 * Data transfer object for custom scheduled task.
 */
public class CustomScheduledTaskDTO extends ConfigurationEntityDTO {

    /**
     * Serialization version stamp; changing it prevents reading instances serialized under the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name strings match the field names, such as "dayMonth" for dayMonth, but the compiler
     * does not check that they agree.
     */
    public static final Property<Integer, CustomScheduledTaskDTO> DAY_MONTH = new Property<>(CustomScheduledTaskDTO.class, "dayMonth", Integer.class);
    public static final Property<WeekDay, CustomScheduledTaskDTO> DAY_WEEK = new Property<>(CustomScheduledTaskDTO.class, "dayWeek", WeekDay.class);
    public static final Property<Boolean, CustomScheduledTaskDTO> ENABLED = new Property<>(CustomScheduledTaskDTO.class, "enabled", Boolean.class);
    public static final Property<Integer, CustomScheduledTaskDTO> HOUR = new Property<>(CustomScheduledTaskDTO.class, "hour", Integer.class);
    public static final Property<TimeIntervalDTO, CustomScheduledTaskDTO> RECURRENCE = new Property<>(CustomScheduledTaskDTO.class, "recurrence", TimeIntervalDTO.class);
    public static final Property<CustomScriptVO, CustomScheduledTaskDTO> SCRIPT = new Property<>(CustomScheduledTaskDTO.class, "script", CustomScriptVO.class);
    /**
     * CustomBackgroundTaskDTO declares its own SCRIPT_PARAMETERS and overrides the accessor pair,
     * so on that subclass the field here is bypassed.
     */
    public static final Property<String, CustomScheduledTaskDTO> SCRIPT_PARAMETERS = new Property<>(CustomScheduledTaskDTO.class, "scriptParameters", String.class);

    /**
     * Integer wrappers, so day of month and hour can be null; the setters apply no range check.
     */
    private Integer dayMonth;
    private WeekDay dayWeek;
    /**
     * Primitive boolean, so a new task DTO reads as disabled until setEnabled(true) is called.
     */
    private boolean enabled;
    private Integer hour;
    private TimeIntervalDTO recurrence;
    private CustomScriptVO script;
    private String scriptParameters;

    public Integer getDayMonth() {
        return dayMonth;
    }

    public WeekDay getDayWeek() {
        return dayWeek;
    }

    public Integer getHour() {
        return hour;
    }

    public TimeIntervalDTO getRecurrence() {
        return recurrence;
    }

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDayMonth(final Integer dayMonth) {
        this.dayMonth = dayMonth;
    }

    public void setDayWeek(final WeekDay dayWeek) {
        this.dayWeek = dayWeek;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setHour(final Integer hour) {
        this.hour = hour;
    }

    public void setRecurrence(final TimeIntervalDTO recurrence) {
        this.recurrence = recurrence;
    }

    /**
     * Stores the script reference as given.
     */
    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }
}
