/*
 * Spring component that supplies the StoredFileContentManager through
 * BaseFactoryBeanFromProperties, taking the implementation class name from
 * getStoredFileContentManagerClass in AlnovelProperties.
 */
package org.alnovel.impl.storage;

import org.alnovel.impl.utils.BaseFactoryBeanFromProperties;
import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.stereotype.Component;

/**
 * Spring factory bean to resolve a {@link StoredFileContentManager}
 */
@Component
public class StoredFileContentManagerFactoryBean extends BaseFactoryBeanFromProperties<StoredFileContentManager> {

    public StoredFileContentManagerFactoryBean() {
        super(StoredFileContentManager.class);
    }

    @Override
    protected String resolveClassFromProperties(final AlnovelProperties properties) {
        return properties.getStoredFileContentManagerClass();
    }

}
