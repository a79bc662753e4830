/*
 * Entity data wrapping a CustomBackgroundTaskDTO, plus a list of CustomScriptVO values held
 * alongside it.
 */
package org.alnovel.model.system.scheduledtasks;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data of custom background task.
 */
public class CustomBackgroundTaskData extends EntityData<CustomBackgroundTaskDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as passed, without copying; null until setScripts is called.
     */
    private List<CustomScriptVO> scripts;

    public List<CustomScriptVO> getScripts() {
        return scripts;
    }

    public void setScripts(final List<CustomScriptVO> scripts) {
        this.scripts = scripts;
    }
}
