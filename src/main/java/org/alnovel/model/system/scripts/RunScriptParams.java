/*
 * Holds the input for running a piece of script code: the code text, a parameters string, other
 * scripts it depends on, and whether to run as system. Only the dependencies and script fields
 * have Property constants; parameters and runAsSystem are plain fields without one. runAsSystem is
 * a primitive, so it is false unless set.
 */
package org.alnovel.model.system.scripts;

import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;

/**
 * Parameters for run script.
 */
public class RunScriptParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The name string must equal the field it describes, here "dependencies", so a renamed field
     * needs its constant changed too.
     */
    public static final SetProperty<CustomScriptVO, RunScriptParams> DEPENDENCIES = new SetProperty<>(RunScriptParams.class, "dependencies", CustomScriptVO.class);
    public static final Property<String, RunScriptParams> SCRIPT = new Property<>(RunScriptParams.class, "script", String.class);

    private Set<CustomScriptVO> dependencies;
    private String parameters;
    private boolean runAsSystem;
    private String script;

    public Set<CustomScriptVO> getDependencies() {
        return dependencies;
    }

    public String getParameters() {
        return parameters;
    }

    public String getScript() {
        return script;
    }

    public boolean isRunAsSystem() {
        return runAsSystem;
    }

    public void setDependencies(final Set<CustomScriptVO> dependencies) {
        this.dependencies = dependencies;
    }

    public void setParameters(final String parameters) {
        this.parameters = parameters;
    }

    public void setRunAsSystem(final boolean runAsSystem) {
        this.runAsSystem = runAsSystem;
    }

    public void setScript(final String script) {
        this.script = script;
    }
}
