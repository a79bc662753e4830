/*
 * Configuration of a service interceptor: a description, an enabled flag, sets of service and
 * operation names, a script and its parameters as one string. It extends ConfigurationEntityDTO.
 * Each of the six fields has a static descriptor giving owner class, name and value type:
 * SetProperty for the two string sets and Property for the other four.
 */
package org.alnovel.model.system.interceptors;

import java.util.Set;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for service interceptor.
 */
public class ServiceInterceptorDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ServiceInterceptorDTO> DESCRIPTION = new Property<>(ServiceInterceptorDTO.class, "description", String.class);
    /**
     * Declared with the boxed Boolean type, though the field and its accessors use a primitive
     * boolean that starts false.
     */
    public static final Property<Boolean, ServiceInterceptorDTO> ENABLED = new Property<>(ServiceInterceptorDTO.class, "enabled", Boolean.class);
    /**
     * Element type String matches the Set<String> operations field, as SERVICES does for services.
     */
    public static final SetProperty<String, ServiceInterceptorDTO> OPERATIONS = new SetProperty<>(ServiceInterceptorDTO.class, "operations", String.class);
    public static final Property<CustomScriptVO, ServiceInterceptorDTO> SCRIPT = new Property<>(ServiceInterceptorDTO.class, "script", CustomScriptVO.class);
    public static final Property<String, ServiceInterceptorDTO> SCRIPT_PARAMETERS = new Property<>(ServiceInterceptorDTO.class, "scriptParameters", String.class);
    public static final SetProperty<String, ServiceInterceptorDTO> SERVICES = new SetProperty<>(ServiceInterceptorDTO.class, "services", String.class);

    private String description;
    private boolean enabled;
    /**
     * Sets of strings, so a name given twice counts once. Both sets are stored as the reference
     * given, not copied.
     */
    private Set<String> operations;
    private CustomScriptVO script;
    /**
     * Script parameters stay a single String; nothing in this class splits or parses them.
     */
    private String scriptParameters;
    private Set<String> services;

    public String getDescription() {
        return description;
    }

    public Set<String> getOperations() {
        return operations;
    }

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public Set<String> getServices() {
        return services;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setOperations(final Set<String> operations) {
        this.operations = operations;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    public void setServices(final Set<String> services) {
        this.services = services;
    }
}
