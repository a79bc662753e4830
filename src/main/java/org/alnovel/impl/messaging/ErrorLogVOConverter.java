/*
 * Converts error log entities to their view objects, adjusting two fields after the generic entity
 * conversion.
 */
package org.alnovel.impl.messaging;

import org.alnovel.entities.messaging.ErrorLog;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.system.SystemMonitorServiceLocal;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.messaging.errorlogs.ErrorLogVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ErrorLogVOConverter extends EntityVOConverter<ErrorLogVO> {

    @Autowired
    private SystemMonitorServiceLocal systemMonitorService;

    public ErrorLogVOConverter() {
        super(ErrorLogVO.class);
    }

    @Override
    protected void fill(final Object from, final ErrorLogVO to, final Object[] params, final InvocationContext.ConversionContext context) {
        // The generic fill runs first so the adjustments below override its values; sources that
        // are not ErrorLog get only the generic fill.
        super.fill(from, to, params, context);
        if (from instanceof ErrorLog) {
            if (context.getSessionData().getNetwork() != null) {
                // Omit the network when in network mode
                to.setNetwork(null);
            }
            final ErrorLog log = (ErrorLog) from;
            // The raw method value is replaced with the system monitor's formatted text, which
            // also takes the log type into account.
            to.setMethod(systemMonitorService.formatTask(log.getType(), log.getMethod()));
        }
    }
}
