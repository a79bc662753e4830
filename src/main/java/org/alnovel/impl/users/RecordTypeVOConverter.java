/*
 * Spring component that converts record type entities into value objects, choosing the value
 * object class from the entity's concrete class.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.recordtypes.SystemRecordTypeVO;
import org.alnovel.model.users.recordtypes.UserRecordTypeVO;
import org.springframework.stereotype.Component;

@Component
public class RecordTypeVOConverter extends EntityVOConverter<RecordTypeVO> {

    /**
     * Pairs each entity class with its value object class: system types with system VOs, user
     * types with user VOs.
     */
    public RecordTypeVOConverter() {
        super(RecordTypeVO.class);
        registerMapping(SystemRecordType.class, SystemRecordTypeVO.class);
        registerMapping(UserRecordType.class, UserRecordTypeVO.class);
    }
}
