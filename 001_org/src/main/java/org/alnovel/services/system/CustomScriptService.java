package org.alnovel.services.system;

import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.CustomScriptData;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.services.CRUDService;

/**
 * Service interface for custom script.
 */
public interface CustomScriptService extends CRUDService<CustomScriptDTO, CustomScriptData, ScriptType> {

}
