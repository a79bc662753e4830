/*
 * Adds a list of BasicGroupVO entries to the general SMS operation configuration data; the setter
 * keeps the caller's list reference, so later changes to that list show through the getter.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import java.util.List;

import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data of register sms operation configuration.
 */
public class RegisterSmsOperationConfigurationData extends SmsOperationConfigurationData {

    private static final long serialVersionUID = 1L;

    private List<BasicGroupVO> groups;

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }
}
