package org.alnovel.model.system.interceptors;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for service interceptor.
 */
public class ServiceInterceptorDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ServiceInterceptorDTO> DESCRIPTION = new Property<>(ServiceInterceptorDTO.class, "description", String.class);
    public static final Property<Boolean, ServiceInterceptorDTO> ENABLED = new Property<>(ServiceInterceptorDTO.class, "enabled", Boolean.class);
    public static final Property<String, ServiceInterceptorDTO> OPERATIONS = new Property<>(ServiceInterceptorDTO.class, "operations", String.class);
    public static final Property<CustomScriptVO, ServiceInterceptorDTO> SCRIPT = new Property<>(ServiceInterceptorDTO.class, "script", CustomScriptVO.class);
    public static final Property<String, ServiceInterceptorDTO> SCRIPT_PARAMETERS = new Property<>(ServiceInterceptorDTO.class, "scriptParameters", String.class);
    public static final Property<String, ServiceInterceptorDTO> SERVICES = new Property<>(ServiceInterceptorDTO.class, "services", String.class);

    private String description;
    private boolean enabled;
    private String operations;
    private CustomScriptVO script;
    private String scriptParameters;
    private String services;

    public String getDescription() {
        return description;
    }

    public String getOperations() {
        return operations;
    }

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public String getServices() {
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

    public void setOperations(final String operations) {
        this.operations = operations;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    public void setServices(final String services) {
        this.services = services;
    }
}
