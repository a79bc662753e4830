/*
 * Saves a custom script through its service and converts it to a VO and back from several
 * reference forms, all inside one asSystem call, so the assertSame checks compare against the one
 * entity that find returned. It then copies the script to a DTO and checks that converting that
 * DTO back to an entity depends on its version matching the stored one. A second test converts a
 * plain VO, with no stored entity behind it, to a map. Both tests take the handler and the service
 * as beans from the managed start extension.
 */
package org.alnovel.impl.utils;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.alnovel.entities.system.CustomScript;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.StaleEntityException;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.DefaultScriptFunction;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Conversion as the services use it: entities to VOs and DTOs, and VOs, ids, internal names and DTOs back to entities.
 */
@ExtendWith(ManagedStart.class)
class ConversionHandlerTest {

    @Test
    void entitiesResolvedFromReferencesAndDTOs() {
        final ConversionHandler conversion = bean(ConversionHandler.class);
        final CustomScriptServiceLocal service = bean(CustomScriptServiceLocal.class);
        asSystem(status -> {
            final CustomScriptDTO dto = new CustomScriptDTO();
            // The nanoTime suffix makes the internal name differ from any script saved before, so
            // the lookup by internal name below can only find this script.
            final String internalName = "conv" + System.nanoTime();
            dto.setName("Script " + internalName);
            dto.setInternalName(internalName);
            dto.setDescription("described");
            dto.setType(ScriptType.LIBRARY);
            dto.setFunctions(Map.of(DefaultScriptFunction.DEFAULT.name(), "1"));
            // save returns the new id, and find loads the entity for it; every later conversion
            // back is compared with this instance.
            final CustomScript script = service.find(service.save(dto));

            final CustomScriptVO vo = conversion.convert(CustomScriptVO.class, script);
            assertEquals(script.getId(), vo.getId());
            assertEquals(internalName, vo.getInternalName());
            assertEquals(dto.getName(), vo.getName());

            // A VO, an id, its text or the internal name all give the stored entity, which a VO never changes
            vo.setName("changed");
            // A VO is resolved by its id alone, so the name set on it just above is not copied:
            // the entity keeps the name it was saved with.
            assertSame(script, conversion.convert(CustomScript.class, vo));
            assertEquals(dto.getName(), script.getName());
            assertSame(script, conversion.convert(CustomScript.class, script.getId()));
            // The text form is trimmed before it is read as an id, so " 42 " finds the script with
            // id 42.
            assertSame(script, conversion.convert(CustomScript.class, " " + script.getId() + " "));
            assertSame(script, conversion.convert(CustomScript.class, internalName));
            // Blank text gives null rather than an exception.
            assertNull(conversion.convert(CustomScript.class, " "));

            // A DTO is copied excluding what is asked, and must carry the stored version to go back
            final CustomScriptDTO loaded = conversion.convertExcluding(CustomScriptDTO.class, script, CustomScriptDTO.DESCRIPTION);
            assertEquals(internalName, loaded.getInternalName());
            assertNull(loaded.getDescription());
            // The copy keeps the entity's version, which is what the conversion back compares.
            assertEquals(script.getVersion(), loaded.getVersion());
            // One above the stored version is refused as stale.
            loaded.setVersion(script.getVersion() + 1);
            assertThrows(StaleEntityException.class, () -> conversion.convert(CustomScript.class, loaded));
            // A missing version is refused the same way; it does not skip the check.
            loaded.setVersion(null);
            assertThrows(StaleEntityException.class, () -> conversion.convert(CustomScript.class, loaded));
            return null;
        });
    }

    @Test
    void beanWithNullPropertyConvertedToMap() {
        final CustomScriptVO vo = new CustomScriptVO();
        vo.setName("named");
        // The map is built from the VO's properties, and asSystem returns it to the test.
        final Map<?, ?> map = asSystem(status -> bean(ConversionHandler.class).convert(Map.class, vo));
        assertEquals("named", map.get("name"));
        // containsKey tells a property kept with a null value apart from one left out, which get
        // alone can't do.
        assertTrue(map.containsKey("internalName"));
        assertNull(map.get("internalName"));
    }
}
