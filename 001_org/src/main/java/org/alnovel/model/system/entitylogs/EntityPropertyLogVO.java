package org.alnovel.model.system.entitylogs;

import org.alnovel.model.EntityVO;

/**
 * Value object for entity property log.
 */
public class EntityPropertyLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

}
