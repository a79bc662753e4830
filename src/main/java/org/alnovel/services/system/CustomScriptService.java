/*
 * Adds to the generic CRUD operations, whose data parameter is a ScriptType, fetching a script's
 * code for debugging, run data, running a script and paged search.
 */
package org.alnovel.services.system;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.CustomScriptData;
import org.alnovel.model.system.scripts.CustomScriptQuery;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.RunScriptData;
import org.alnovel.model.system.scripts.RunScriptParams;
import org.alnovel.model.system.scripts.ScriptResult;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service interface for custom script.
 */
public interface CustomScriptService extends CRUDService<CustomScriptDTO, CustomScriptData, ScriptType> {

    /**
     * Returns the code as a SerializableInputStream rather than as a String.
     */
    SerializableInputStream getCodeForDebug(CustomScriptVO scriptVO) throws FrameworkException;

    RunScriptData getRunData() throws FrameworkException;

    /**
     * Takes RunScriptParams and returns a ScriptResult.
     */
    ScriptResult run(RunScriptParams params) throws FrameworkException;

    Page<CustomScriptVO> search(CustomScriptQuery params) throws FrameworkException;

}
