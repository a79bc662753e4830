/*
 * Fills AgreementLogVO objects from AgreementLog entities. It holds back who recorded the entry
 * and the remote address unless the session user manages the log's user.
 */
package org.alnovel.impl.access;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.alnovel.entities.access.AgreementLog;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.access.agreementlogs.AgreementLogVO;
import org.springframework.stereotype.Component;

@Component
public class AgreementLogVOConverter extends EntityVOConverter<AgreementLogVO> {

    public AgreementLogVOConverter() {
        super(AgreementLogVO.class);
    }

    @Override
    protected void fill(final Object source, final AgreementLogVO vo, final Object[] fields, final InvocationContext.ConversionContext ctx) {
        if (source instanceof AgreementLog) {
            final AgreementLog log = (AgreementLog) source;

            // Don't send by and remote address to non managers
            final SessionData sessionData = getSessionData();
            // The array is copied into an ArrayList because Arrays.asList is fixed-size and the
            // caller's array must stay unchanged. BY and REMOTE_ADDRESS are then appended to the
            // field list passed to the base fill.
            final List<Object> list = new ArrayList<Object>(Arrays.asList(fields));
            final boolean manager = sessionData.isManagerOf(log.getUser());
            if (!manager) {
                list.add(AgreementLogVO.BY);
                list.add(AgreementLogVO.REMOTE_ADDRESS);
            }
            super.fill(source, vo, list.toArray(), ctx);
        } else {
            // Sources other than AgreementLog are filled with the fields exactly as given.
            super.fill(source, vo, fields, ctx);
        }
    }

}
