package org.alnovel.model.system.smsoperationconfigurations;

import java.util.List;

import org.alnovel.model.users.groups.GroupVO;

/**
 * Data of register sms operation configuration.
 */
public class RegisterSmsOperationConfigurationData extends SmsOperationConfigurationData {

    private static final long serialVersionUID = 1L;

    private List<GroupVO> groups;

    public List<GroupVO> getGroups() {
        return groups;
    }

    public void setGroups(final List<GroupVO> groups) {
        this.groups = groups;
    }
}
