/*
 * Holds the editable state of a custom script: its type, its code for each function, a
 * description, a parameters string, other scripts it depends on, and whether it runs as system.
 * The static Property constants describe each field by name and Java type, for code that reads or
 * writes the fields generically rather than through the getters. Every field is a plain reference
 * or primitive, set and returned as given.
 */
package org.alnovel.model.system.scripts;

import java.util.Map;
import java.util.Set;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.MapProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;

/**
 * Data transfer object for custom script.
 */
public class CustomScriptDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant's name string must equal a field below, for example "runAsSystem", so renaming
     * a field needs its constant changed too.
     */
    public static final SetProperty<CustomScriptVO, CustomScriptDTO> DEPENDENCIES = new SetProperty<>(CustomScriptDTO.class, "dependencies", CustomScriptVO.class);
    public static final Property<String, CustomScriptDTO> DESCRIPTION = new Property<>(CustomScriptDTO.class, "description", String.class);
    public static final MapProperty<String, String> FUNCTIONS = new MapProperty<>(CustomScriptDTO.class, "functions", String.class, String.class);
    public static final Property<String, CustomScriptDTO> PARAMETERS = new Property<>(CustomScriptDTO.class, "parameters", String.class);
    public static final Property<Boolean, CustomScriptDTO> RUN_AS_SYSTEM = new Property<>(CustomScriptDTO.class, "runAsSystem", Boolean.class);
    public static final Property<ScriptType, CustomScriptDTO> TYPE = new Property<>(CustomScriptDTO.class, "type", ScriptType.class);

    private Set<CustomScriptVO> dependencies;
    private String description;
    /**
     * Its keys are strings, as returned by ScriptFunction.name(), which the interface documents as
     * the name under which a function's code is stored. For example, the code for
     * CustomOperationScriptFunction.DEFAULT sits under the key "DEFAULT".
     */
    private Map<String, String> functions;
    private String parameters;
    /**
     * A primitive, so it reads false until set. ScriptType.allowAuthenticationCustomization tells
     * whether a script of the given type may choose this at all.
     */
    private boolean runAsSystem;
    private ScriptType type;

    public Set<CustomScriptVO> getDependencies() {
        return dependencies;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getFunctions() {
        return functions;
    }

    public String getParameters() {
        return parameters;
    }

    public ScriptType getType() {
        return type;
    }

    public boolean isRunAsSystem() {
        return runAsSystem;
    }

    public void setDependencies(final Set<CustomScriptVO> dependencies) {
        this.dependencies = dependencies;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setFunctions(final Map<String, String> functions) {
        this.functions = functions;
    }

    public void setParameters(final String parameters) {
        this.parameters = parameters;
    }

    public void setRunAsSystem(final boolean runAsSystem) {
        this.runAsSystem = runAsSystem;
    }

    public void setType(final ScriptType type) {
        this.type = type;
    }
}
