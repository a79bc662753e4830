package org.alnovel.impl.system;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.script.Bindings;

import org.alnovel.entities.system.CustomScript;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.CustomScriptData;
import org.alnovel.model.system.scripts.CustomScriptQuery;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.RunScriptData;
import org.alnovel.model.system.scripts.RunScriptParams;
import org.alnovel.model.system.scripts.ScriptFunction;
import org.alnovel.model.system.scripts.ScriptResult;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.system.CustomScriptService;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;

/**
 * Internal interface for {@link CustomScriptService}
 * 
 */
public interface CustomScriptServiceLocal extends
                CRUDServiceLocal<CustomScript, CustomScriptDTO, CustomScriptData, ScriptType>, CustomScriptService {
    /**
     * Keys of the parameters map with special meaning in resolveBindings; all other entries of
     * that map are added to the bindings as they are.
     */
    String ATTR_ENTITY_MANAGER = "entityManager";
    String ATTR_FORMATTER = "formatter";
    /**
     * When absent, the script helper is resolved from the current thread.
     */
    String ATTR_SCRIPT_HELPER = "scriptHelper";
    /**
     * Parameters taken from the script configuration.
     */
    String ATTR_SCRIPT_PARAMETERS = "scriptParameters";
    /**
     * Optional; when given it is used for audit logging and to register scripts in that
     * transaction.
     */
    String ATTR_SESSION_DATA = "sessionData";
    String ATTR_TRANSACTION_LEVEL = "transactionLevel";
    /**
     * Lets system level scripts know, for example, whether the current transaction is read only.
     */
    String ATTR_TRANSACTION_STATUS = "transactionStatus";

    /**
     * Get the available functions for a specific script type
     */
    ScriptFunction[] getFunctions(ScriptType type);

    /**
     * Gets the reverse dependency ids of a script, i.e., the ids of the scripts that depend on ours
     * 
     */
    Set<Long> getReverseDependencyIds(Long id);

    /**
     * List all scripts of the specific type
     */
    List<CustomScript> listByType(ScriptType type);

    /**
     * Resolves a script binding class accessor
     */
    CustomScriptAccessor newAccessor(CustomScript script, String property);

    /**
     * Resolves the bindings for the given code. The given parameters will be added to the bindings. Special parameters are:
     * <ul>
     * <li>{@link #ATTR_SESSION_DATA} - If provided, will be usefull for audit logging and register scripts in that transaction. Will be set
     * starting ContextInfoHolder
     * <li>{@link #ATTR_SCRIPT_HELPER} - If provided, the script helper will be resolved uisng it. If not provided, will be resolved from the
     * current thread's local.
     * <li>{@link #ATTR_SCRIPT_PARAMETERS} - Parameters passed to the script configuration
     * <li>{@link #ATTR_TRANSACTION_STATUS} - Transaction status during the script execution, will be used for system level scripts for eg. to
     * know if the current transaction is read only
     * <li>{@link #ATTR_ENTITY_MANAGER} - Current entity manager, will be used for system level scripts</li>
     * </ul>
     */
    Bindings resolveBindings(String code, Map<String, Object> parameters);

    /**
     * Resolves the code and scriptParameters given some dependencies
     */
    Pair<String, String> resolveCodeAndParameters(CustomScript script, ScriptFunction function);

    /**
     * Generates the code taking profiling into account
     */
    String resolveCodeForProfiling(String code, String operator, String operatorType);

    /**
     * Runs all the given scripts getting the code and parameters from their assigned function.
     */
    <T> T runScript(String name, Set<CustomScript> scripts);

    /**
     * Runs a script in the sorted position. It's asumed that scripts configuration as been resolved (using the
     * {@link #resolveCodeAndParameters(CustomScript, ScriptFunction)} method
     */
    <T> T runScript(String name, String code, Map<String, Object> parameters, Set<CustomScript> scripts, boolean sorted);

    SerializableInputStream getCodeForDebug(CustomScriptVO scriptVO) throws FrameworkException;

    RunScriptData getRunData() throws FrameworkException;

    ScriptResult run(RunScriptParams params) throws FrameworkException;

    Page<CustomScriptVO> search(CustomScriptQuery params) throws FrameworkException;

}
