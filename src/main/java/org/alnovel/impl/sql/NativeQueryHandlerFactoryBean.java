/*
 * Spring component that builds the NativeQueryHandler bean from the implementation class named by
 * the db query handler class setting in AlnovelProperties.
 */
package org.alnovel.impl.sql;

import org.alnovel.impl.utils.BaseFactoryBeanFromProperties;
import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.stereotype.Component;

@Component
public class NativeQueryHandlerFactoryBean extends BaseFactoryBeanFromProperties<NativeQueryHandler> {

    public NativeQueryHandlerFactoryBean() {
        super(NativeQueryHandler.class);
    }

    @Override
    protected String resolveClassFromProperties(final AlnovelProperties properties) {
        return properties.getDbQueryHandlerClass();
    }

}
