/*
 * Spring factory bean that creates the LogProvider whose implementation class name comes from the
 * log provider class property in AlnovelProperties.
 */
package org.alnovel.impl.logging;

import org.alnovel.impl.utils.BaseFactoryBeanFromProperties;
import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.stereotype.Component;

/**
 * Spring factory for {@link LogProvider}
 */
@Component
public class LogProviderFactoryBean extends BaseFactoryBeanFromProperties<LogProvider> {

    public LogProviderFactoryBean() {
        super(LogProvider.class);
    }

    @Override
    protected String resolveClassFromProperties(final AlnovelProperties alnovelProperties) {
        return alnovelProperties.getLogProviderClass();
    }

}
