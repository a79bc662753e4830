/*
 * Value object for one entity property log, linking it to the entity log it belongs to; ENTITY_LOG
 * names that link as a typed property whose owner is this class.
 */
package org.alnovel.model.system.entitylogs;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;

/**
 * Value object for entity property log.
 */
public class EntityPropertyLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<EntityLogVO, EntityPropertyLogVO> ENTITY_LOG = new Property<>(EntityPropertyLogVO.class, "entityLog", EntityLogVO.class);

    private EntityLogVO entityLog;

    public EntityLogVO getEntityLog() {
        return entityLog;
    }

    public void setEntityLog(final EntityLogVO entityLog) {
        this.entityLog = entityLog;
    }
}
