/*
 * Entity data wrapping a CustomRecurringTaskDTO, with a list of scripts and a next-execution
 * DateTime alongside it.
 */
package org.alnovel.model.system.scheduledtasks;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.utils.DateTime;

/**
 * Data of custom recurring task.
 */
public class CustomRecurringTaskData extends EntityData<CustomRecurringTaskDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setNextExecution is called; nothing here derives it from the DTO's schedule
     * fields.
     */
    private DateTime nextExecution;
    /**
     * The list is stored by reference as passed.
     */
    private List<CustomScriptVO> scripts;

    public DateTime getNextExecution() {
        return nextExecution;
    }

    public List<CustomScriptVO> getScripts() {
        return scripts;
    }

    public void setNextExecution(final DateTime nextExecution) {
        this.nextExecution = nextExecution;
    }

    public void setScripts(final List<CustomScriptVO> scripts) {
        this.scripts = scripts;
    }
}
