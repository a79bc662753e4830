/*
 * Adds to the internal basic user service a profile edit check, permission filtering of basic DTO
 * fields, group set filtering of change group data, and conversion of a change group DTO into its
 * operator form.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.services.users.InternalBasicUserService;
import org.alnovel.model.users.groups.BasicChangeGroupData;
import org.alnovel.model.users.groups.ChangeGroupDTO;
import org.alnovel.model.users.operatorgroups.ChangeOperatorGroupDTO;
import org.alnovel.model.users.users.BasicUserDTO;

/**
 * Local interface for {@link InternalBasicUserService}.
 */
public interface InternalBasicUserServiceLocal extends InternalBasicUserService {

    boolean canEditProfile(BasicUser user);

    void applyPermissionsToBasicFields(BasicUserDTO dto, BasicUser user);

    void filterGroupSets(BasicChangeGroupData data);

    ChangeOperatorGroupDTO toChangeOperatorGroupDTO(ChangeGroupDTO dto, BasicUser user);

}
