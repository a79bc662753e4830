/*
 * Plugs transfers into the generic entity notification processing. It identifies itself with the
 * TRANSFER type, loads the requested transfers by id in one query, and passes each one to the
 * transfer service's notifyTransferReceived.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.utils.notifications.EntityNotificationProcessingHandler;
import org.alnovel.impl.utils.notifications.NotificationProcessingEntityType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Transfer implementation of the {@link EntityNotificationProcessingHandler}
 */
@Component
public class TransferNotificationProcessingHandlerImpl extends BaseGlobalHandlerImpl implements EntityNotificationProcessingHandler<Transfer> {

    @Autowired
    private TransferServiceLocal transferService;

    @Override
    public NotificationProcessingEntityType<Transfer> getType() {
        return NotificationProcessingEntityType.TRANSFER;
    }

    /**
     * Ids with no matching transfer are simply missing from the result, and the list's order is
     * not tied to the order of the ids.
     */
    @Override
    public List<Transfer> loadToNotify(final List<Long> ids) {
        final QTransfer qTransfer = QTransfer.transfer;
        return selectFrom(qTransfer).where(qTransfer.id.in(ids)).fetch();
    }

    @Override
    public void process(final Transfer entity) {
        transferService.notifyTransferReceived(entity);
    }

}
