/*
 * Tests custom scripts through their service. A saved library is used as a dependency of an ad hoc
 * run, and editing the library changes what later runs compute. Other checks cover validation:
 * code that is only blank, a non-library dependency of a script or of a run, and a diamond of
 * libraries sharing one dependency, which must save without error.
 */
package org.alnovel.impl.system;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;

import org.alnovel.model.ValidationException;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.DefaultScriptFunction;
import org.alnovel.model.system.scripts.RunScriptParams;
import org.alnovel.model.system.scripts.ScriptResult;
import org.alnovel.model.system.scripts.ScriptResultType;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Custom scripts: a library script saved through the service and run with its functions bound.
 */
@ExtendWith(ManagedStart.class)
class CustomScriptServiceTest {

    @Test
    void savedLibraryRunsThroughTheService() {
        final CustomScriptServiceLocal service = bean(CustomScriptServiceLocal.class);
        // The library only defines triple; running it alone produces nothing the test uses.
        final Long id = asSystem(status -> service.save(script(ScriptType.LIBRARY, "def triple(x) { x * 3 }")));
        asSystem(status -> {
            final RunScriptParams params = new RunScriptParams();
            // The dependency is given by id only, and the run's code calls the library's function.
            params.setDependencies(Set.of(vo(id)));
            params.setScript("triple(14)");
            params.setRunAsSystem(true);
            final ScriptResult result = service.run(params);
            assertEquals(ScriptResultType.PLAIN_TEXT, result.getType());
            // triple(14) is 14 × 3 = 42, returned as plain text.
            assertEquals("42", result.getPlainText());

            // Changing the library changes what runs
            final CustomScriptDTO dto = service.load(id);
            // Replaces the library's default function, so triple now multiplies by 30.
            dto.setFunctions(Map.of(DefaultScriptFunction.DEFAULT.name(), "def triple(x) { x * 30 }"));
            service.save(dto);
            return null;
        });
        // A separate call, so the run loads the saved library again; 14 × 30 gives "420".
        assertEquals("420", asSystem(status -> {
            final RunScriptParams params = new RunScriptParams();
            params.setDependencies(Set.of(vo(id)));
            params.setScript("triple(14)");
            return service.run(params).getPlainText();
        }));
    }

    @Test
    void requiredCodeAndLibraryDependencies() {
        final CustomScriptServiceLocal service = bean(CustomScriptServiceLocal.class);
        asSystem(status -> {
            // A script type's main function is required
            final ValidationException noCode = assertThrows(ValidationException.class, () -> service.save(script(ScriptType.LIBRARY, " ")));
            // Code made only of a space counts as missing, reported under "functions.DEFAULT".
            assertTrue(noCode.getValidation().getProperties().contains("functions.DEFAULT"), noCode.getValidation()::toString);
            // Only libraries can be dependencies, of a script or of a run
            final Long notLibrary = service.save(script(ScriptType.SCHEDULED_TASK, "1"));
            // A scheduled task script that depends on another scheduled task script.
            final CustomScriptDTO dependent = script(ScriptType.SCHEDULED_TASK, "2");
            dependent.setDependencies(Set.of(vo(notLibrary)));
            final ValidationException badDependency = assertThrows(ValidationException.class, () -> service.save(dependent));
            // The error is reported on the dependencies property.
            assertTrue(badDependency.getValidation().getProperties().contains("dependencies"), badDependency.getValidation()::toString);
            // The run sets no script code, only the non-library dependency.
            final RunScriptParams params = new RunScriptParams();
            params.setDependencies(Set.of(vo(notLibrary)));
            assertThrows(ValidationException.class, () -> service.run(params));

            // A library using two libraries which share a third one has no circular dependency
            final Long shared = service.save(script(ScriptType.LIBRARY, "def s() { 1 }"));
            // Both left and right depend on the same shared library.
            final CustomScriptDTO left = script(ScriptType.LIBRARY, "def l() { 2 }");
            left.setDependencies(Set.of(vo(shared)));
            final CustomScriptDTO right = script(ScriptType.LIBRARY, "def r() { 3 }");
            right.setDependencies(Set.of(vo(shared)));
            // Top is saved first and loaded back, so the save below updates it instead of creating
            // another script.
            final CustomScriptDTO top = service.load(service.save(script(ScriptType.LIBRARY, "def t() { 4 }")));
            top.setDependencies(Set.of(vo(service.save(left)), vo(service.save(right))));
            // Top reaches the shared library twice, through left and through right; the save must
            // succeed.
            service.save(top);
            return null;
        });
    }

    private static CustomScriptVO vo(final Long id) {
        final CustomScriptVO vo = new CustomScriptVO();
        vo.setId(id);
        return vo;
    }

    /**
     * Unlike the helpers of the other tests, this one only builds the DTO, so tests can change it
     * before saving.
     */
    private static CustomScriptDTO script(final ScriptType type, final String code) {
        final CustomScriptDTO dto = new CustomScriptDTO();
        dto.setName("Script " + System.nanoTime());
        dto.setType(type);
        dto.setRunAsSystem(true);
        dto.setFunctions(Map.of(DefaultScriptFunction.DEFAULT.name(), code));
        return dto;
    }
}
