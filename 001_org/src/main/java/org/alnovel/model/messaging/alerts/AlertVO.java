package org.alnovel.model.messaging.alerts;

import org.alnovel.model.EntityVO;

/**
 * Value object for alert.
 */
public class AlertVO extends EntityVO {

    private static final long serialVersionUID = 1L;
}
