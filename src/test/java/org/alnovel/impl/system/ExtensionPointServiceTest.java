/*
 * Tests that user extension points run on their event for their groups. A new admin group gets two
 * extension points on user creation, one enabled and one disabled, each with a script writing to
 * the script helper's globals under a key unique to the run. Registering a user in the group must
 * leave only the enabled one's entry, and the globals are read right after registration returns.
 */
package org.alnovel.impl.system;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.alnovel.model.system.extensionpoints.UserExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.UserExtensionPointEvent;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ExtensionPointScriptFunction;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.users.groups.AdminGroupDTO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Extension points: a saved, enabled extension point runs its script on its event for its groups; a disabled one does not.
 */
@ExtendWith(ManagedStart.class)
class ExtensionPointServiceTest {

    @Test
    void enabledUserExtensionPointFiresOnCreate() {
        // The key is unique per run, so entries left in the globals by earlier runs cannot match.
        final String key = "ep" + System.nanoTime();
        final Long group = asSystem(status -> {
            // An enabled admin group whose new users start active.
            final AdminGroupDTO dto = new AdminGroupDTO();
            dto.setName("Admins " + key);
            dto.setEnabled(true);
            dto.setInitialUserStatus(UserStatus.ACTIVE);
            return bean(GroupServiceLocal.class).save(dto);
        });
        asSystem(status -> {
            // The enabled script stores the event name and the username, for example "CREATE
            // u1a2b".
            extensionPoint(group, true, "scriptHelper.globals.put('" + key + "', event.name() + ' ' + user.username)");
            // The disabled one writes to a separate key, which must stay absent.
            return extensionPoint(group, false, "scriptHelper.globals.put('" + key + "-disabled', 'ran')");
        });

        // nanoTime in base 36 gives a short username that is unique per run.
        final String username = "u" + Long.toString(System.nanoTime(), 36);
        // Registering into the group is the creation event both extension points listen to.
        asSystem(status -> bean(UserServiceLocal.class).register(registration(group, username)));
        final Map<String, Object> globals = bean(ScriptHelper.class).getGlobals();
        // The value is read with no waiting, so the enabled script must have run by the time
        // registration returns.
        assertEquals("CREATE " + username, globals.get(key));
        assertFalse(globals.containsKey(key + "-disabled"));
    }

    /**
     * Saves an extension-point script with the code as its SAVED function, then a user extension
     * point on the CREATE event for the one group, and returns its id.
     */
    private static Long extensionPoint(final Long group, final boolean enabled, final String code) {
        final ExtensionPointServiceLocal service = bean(ExtensionPointServiceLocal.class);
        final CustomScriptDTO script = new CustomScriptDTO();
        script.setName("Script " + System.nanoTime());
        script.setType(ScriptType.EXTENSION_POINT);
        script.setRunAsSystem(true);
        script.setFunctions(Map.of(ExtensionPointScriptFunction.SAVED.name(), code));
        final CustomScriptVO scriptVO = new CustomScriptVO();
        scriptVO.setId(bean(CustomScriptServiceLocal.class).save(script));
        // The data for a new USER-nature extension point is cast to its user DTO to reach the
        // events and groups.
        final UserExtensionPointDTO dto = (UserExtensionPointDTO) service.getDataForNew(ExtensionPointNature.USER).getDto();
        dto.setName("Extension point " + System.nanoTime());
        dto.setScript(scriptVO);
        dto.setEnabled(enabled);
        dto.setEvents(Set.of(UserExtensionPointEvent.CREATE));
        // The group is referenced only by its id.
        dto.setGroups(Set.of(new BasicGroupVO(group)));
        return service.save(dto);
    }

    /**
     * Builds a registration without the activation email, with one assigned password of the type
     * whose internal name is "loginPassword"; the value and its confirmation are the same.
     */
    private static UserRegistrationDTO registration(final Long group, final String username) {
        final UserRegistrationDTO dto = new UserRegistrationDTO();
        dto.setGroup(new GroupVO(group));
        dto.setName("User " + username);
        dto.setUsername(username);
        dto.setEmail(username + "@mail.com");
        dto.setSkipActivationEmail(true);
        final PasswordRegistrationDTO password = new PasswordRegistrationDTO();
        password.setType(new PasswordTypeVO(PasswordTypeVO.INTERNAL_NAME, "loginPassword"));
        password.setAssign(true);
        password.setValue("abc12345");
        password.setConfirmationValue("abc12345");
        dto.setPasswords(List.of(password));
        return dto;
    }
}
