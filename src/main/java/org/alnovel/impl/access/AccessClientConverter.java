/*
 * Converts incoming values into AccessClient entities. An AccessClientLocatorVO is resolved by the
 * access client service, and every other value goes through the generic conversion of
 * BaseEntityConverter.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.AccessClient;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.access.clients.AccessClientLocatorVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AccessClientConverter extends BaseEntityConverter<AccessClient> {

    @Autowired
    private AccessClientServiceLocal accessClientService;

    public AccessClientConverter() {
        super(AccessClient.class);
    }

    @Override
    protected AccessClient instantiate(final Class<AccessClient> entityClass, final Object vo, final InvocationContext.ConversionContext ctx) {
        // A locator VO is answered by locateAccessClient, so a client can be named by locator
        // fields. Every other value type falls through to the base conversion.
        if (vo instanceof AccessClientLocatorVO) {
            return accessClientService.locateAccessClient((AccessClientLocatorVO) vo);
        }
        return super.instantiate(entityClass, vo, ctx);
    }
}
