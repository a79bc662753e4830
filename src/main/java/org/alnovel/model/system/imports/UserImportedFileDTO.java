/*
 * Settings of a file that imports users: the ImportedFileDTO settings plus a group and two flags,
 * one for the activation email and one for taking the group from the file. GROUP describes the
 * group property by owner class, name and value type.
 */
package org.alnovel.model.system.imports;

import org.alnovel.model.Property;
import org.alnovel.model.users.groups.UserGroupVO;

/**
 * Data transfer object for user imported file.
 */
public class UserImportedFileDTO extends ImportedFileDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserGroupVO, UserImportedFileDTO> GROUP = new Property<>(UserImportedFileDTO.class, "group", UserGroupVO.class);

    private UserGroupVO group;
    private boolean sendActivationEmail;
    /**
     * A primitive flag that starts false. Setting it does not clear group, so both can be set at
     * the same time.
     */
    private boolean useGroupFromFile;

    public UserGroupVO getGroup() {
        return group;
    }

    public boolean isSendActivationEmail() {
        return sendActivationEmail;
    }

    public boolean isUseGroupFromFile() {
        return useGroupFromFile;
    }

    public void setGroup(final UserGroupVO group) {
        this.group = group;
    }

    public void setSendActivationEmail(final boolean sendActivationEmail) {
        this.sendActivationEmail = sendActivationEmail;
    }

    public void setUseGroupFromFile(final boolean useGroupFromFile) {
        this.useGroupFromFile = useGroupFromFile;
    }
}
