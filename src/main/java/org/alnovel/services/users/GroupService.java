/*
 * Declares groups and group sets on CRUDWithConfirmationPasswordService with BasicGroupDTO,
 * BasicGroupData and BasicGroupNature. It adds configuration assignment and lookup per group,
 * search data, and a paged search.
 */
package org.alnovel.services.users;

import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.configurations.ActiveConfigurationForGroupsData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.users.groups.BasicGroupDTO;
import org.alnovel.model.users.groups.BasicGroupData;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.groups.BasicGroupQuery;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupSearchData;
import org.alnovel.services.CRUDWithConfirmationPasswordService;
import org.alnovel.utils.Page;

/**
 * Service for groups and group sets.
 */
public interface GroupService extends CRUDWithConfirmationPasswordService<BasicGroupDTO, BasicGroupData, BasicGroupNature> {

    /**
     * Assigns the given configuration to the given group and may throw FrameworkException.
     */
    void changeConfiguration(BasicGroupVO basicGroupVO, ConfigurationVO configurationVO) throws FrameworkException;

    /**
     * Reads the active configuration data for the group, declaring EntityNotFoundException rather
     * than the broader FrameworkException.
     */
    ActiveConfigurationForGroupsData getActiveConfiguration(BasicGroupVO basicGroupVO) throws EntityNotFoundException;

    GroupSearchData getSearchData();

    /**
     * Returns one Page of BasicGroupVO for the query.
     */
    Page<BasicGroupVO> search(BasicGroupQuery query);

}
