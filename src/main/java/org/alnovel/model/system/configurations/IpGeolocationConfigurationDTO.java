/*
 * Carries the IP geolocation settings as a bean of three fields: an expiration interval, a custom
 * script and that script's parameters as one string, each paired with a Property descriptor naming
 * it.
 */
package org.alnovel.model.system.configurations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for ip geolocation configuration.
 */
public class IpGeolocationConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<TimeIntervalDTO, IpGeolocationConfigurationDTO> EXPIRATION = new Property<>(IpGeolocationConfigurationDTO.class, "expiration", TimeIntervalDTO.class);
    public static final Property<CustomScriptVO, IpGeolocationConfigurationDTO> SCRIPT = new Property<>(IpGeolocationConfigurationDTO.class, "script", CustomScriptVO.class);
    /**
     * scriptParameters is a single free-form String that this class neither parses nor splits; all
     * three fields start as null.
     */
    public static final Property<String, IpGeolocationConfigurationDTO> SCRIPT_PARAMETERS = new Property<>(IpGeolocationConfigurationDTO.class, "scriptParameters", String.class);

    private TimeIntervalDTO expiration;
    private CustomScriptVO script;
    private String scriptParameters;

    public TimeIntervalDTO getExpiration() {
        return expiration;
    }

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public void setExpiration(final TimeIntervalDTO expiration) {
        this.expiration = expiration;
    }

    /**
     * script and scriptParameters are independent fields, so setting one leaves the other
     * unchanged.
     */
    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }
}
