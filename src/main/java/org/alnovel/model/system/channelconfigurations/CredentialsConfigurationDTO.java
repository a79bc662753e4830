/*
 * Describes which credentials a channel configuration asks for: an optional password type plus
 * device and TOTP flags. Each field has a static Property constant whose string matches the
 * field's bean property name, so a rename must change both together.
 */
package org.alnovel.model.system.channelconfigurations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;

/**
 * Data transfer object for credentials configuration.
 */
public class CredentialsConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Boolean.class stands for the primitive boolean field, so the Property's value type is the
     * boxed form of what isDevice returns.
     */
    public static final Property<Boolean, CredentialsConfigurationDTO> DEVICE = new Property<>(CredentialsConfigurationDTO.class, "device", Boolean.class);
    public static final Property<PasswordTypeVO, CredentialsConfigurationDTO> PASSWORD = new Property<>(CredentialsConfigurationDTO.class, "password", PasswordTypeVO.class);
    public static final Property<Boolean, CredentialsConfigurationDTO> TOTP = new Property<>(CredentialsConfigurationDTO.class, "totp", Boolean.class);

    private boolean device;
    /**
     * Null means no password type is chosen; the device and totp flags stay false until set.
     */
    private PasswordTypeVO password;
    private boolean totp;

    public PasswordTypeVO getPassword() {
        return password;
    }

    public boolean isDevice() {
        return device;
    }

    public boolean isTotp() {
        return totp;
    }

    public void setDevice(final boolean device) {
        this.device = device;
    }

    public void setPassword(final PasswordTypeVO password) {
        this.password = password;
    }

    public void setTotp(final boolean totp) {
        this.totp = totp;
    }
}
