/*
 * Converts a session into a ConnectedUserVO with the standard field copy, then marks whether it is
 * the caller's own session by comparing session tokens. When there is no current session, the
 * currentSession flag is left as the base fill set it.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.access.Session;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.users.users.ConnectedUserVO;
import org.springframework.stereotype.Component;

@Component
public class ConnectedUserVOConverter extends ObjectConverter<ConnectedUserVO> {

    public ConnectedUserVOConverter() {
        super(ConnectedUserVO.class);
    }

    @Override
    protected void fill(final Object from, final ConnectedUserVO to, final Object[] params, final InvocationContext.ConversionContext context) {
        super.fill(from, to, params, context);
        final Session session = getSessionData().getSession();
        if (session != null) {
            to.setCurrentSession(session.getSessionToken().equals(to.getSessionToken()));
        }
    }
}
