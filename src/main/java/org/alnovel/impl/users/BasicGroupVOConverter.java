/*
 * Converts group entities to group VOs, choosing the VO subtype from the entity's concrete class.
 * Admin groups, user groups and group sets each get their own VO type, while operator groups map
 * to the base BasicGroupVO.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.users.groups.AdminGroupVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupSetVO;
import org.alnovel.model.users.groups.UserGroupVO;
import org.springframework.stereotype.Component;

@Component
public class BasicGroupVOConverter extends EntityVOConverter<BasicGroupVO> {
    /**
     * Each mapping pairs an entity class with the VO class produced for it.
     */
    public BasicGroupVOConverter() {
        super(BasicGroupVO.class);
        registerMapping(AdminGroup.class, AdminGroupVO.class);
        registerMapping(UserGroup.class, UserGroupVO.class);
        registerMapping(GroupSet.class, GroupSetVO.class);
        registerMapping(OperatorGroup.class, BasicGroupVO.class);
    }
}
