/*
 * Extends the general SMS operation configuration DTO with one user group reference. The group is
 * reachable through a getter and setter pair and through a typed GROUP constant that records the
 * field name and its UserGroupVO value type.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import org.alnovel.model.Property;
import org.alnovel.model.users.groups.UserGroupVO;

/**
 * Data transfer object for register sms operation configuration.
 */
public class RegisterSmsOperationConfigurationDTO extends SmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserGroupVO, RegisterSmsOperationConfigurationDTO> GROUP = new Property<>(RegisterSmsOperationConfigurationDTO.class, "group", UserGroupVO.class);

    private UserGroupVO group;

    public UserGroupVO getGroup() {
        return group;
    }

    public void setGroup(final UserGroupVO group) {
        this.group = group;
    }
}
