/*
 * Restricts every custom script operation to one rule: the caller is the system session or a
 * logged-in global administrator. View and manage access, creating a script of any ScriptType,
 * searching, fetching code for debugging, reading run data and running a script all go through
 * hasPermission, directly or through checkPermission, then delegate to the local script service
 * unchanged. The base class reaches that local service through getImplementation.
 */
package org.alnovel.security.system;

import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.CustomScriptData;
import org.alnovel.model.system.scripts.CustomScriptQuery;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.RunScriptData;
import org.alnovel.model.system.scripts.RunScriptParams;
import org.alnovel.model.system.scripts.ScriptResult;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.system.CustomScriptService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class CustomScriptServiceSecurity extends ConfigurationEntityCRUDServiceSecurity<CustomScriptDTO, CustomScript, CustomScriptData, ScriptType> implements CustomScriptService {

    @Autowired
    private CustomScriptServiceLocal customScriptService;

    public CustomScriptServiceSecurity() {
        super(CustomScript.class);
    }

    /**
     * View and manage share the same test, so anyone who may see a script may also change it; the
     * entity argument plays no part.
     */
    @Override
    public boolean doHasViewAccess(final CustomScript entity) {
        return hasPermission();
    }

    public SerializableInputStream getCodeForDebug(final CustomScriptVO script) throws FrameworkException {
        checkPermission();
        return customScriptService.getCodeForDebug(script);
    }

    public RunScriptData getRunData() throws FrameworkException {
        checkPermission();
        return customScriptService.getRunData();
    }


    public ScriptResult run(final RunScriptParams params) throws FrameworkException {
        checkPermission();
        return customScriptService.run(params);
    }

    public Page<CustomScriptVO> search(final CustomScriptQuery params) throws FrameworkException {
        checkPermission();
        return customScriptService.search(params);
    }

    /**
     * The script type does not affect creation; the same rule applies to every type.
     */
    @Override
    protected void checkCreateNew(final ScriptType type) {
        checkPermission();
    }

    @Override
    protected boolean doHasManageAccess(final CustomScript entity) {
        return hasPermission();
    }

    @Override
    protected CRUDServiceLocal<CustomScript, CustomScriptDTO, CustomScriptData, ScriptType> getImplementation() {
        return customScriptService;
    }

    /**
     * Turns a false hasPermission into PermissionDeniedException so each public method can guard
     * itself with one call before delegating.
     */
    private void checkPermission() {
        if (!hasPermission()) {
            throw new PermissionDeniedException();
        }
    }

    private boolean hasPermission() {
        final SessionData sessionData = getSessionData();
        // System is always allowed
        if (sessionData.isSystem()) {
            return true;
        }
        // A session without a logged user gets false, and so does a logged user who is not a
        // global admin.
        final BasicUser loggedUser = sessionData.getLoggedBasicUser();
        return loggedUser != null && loggedUser.isGlobalAdmin();
    }

}
