/*
 * Exposes a NamedParameterJdbcTemplate bean built over the injected DataSource.
 * AbstractFactoryBean creates it once and reuses it, because the factory is a singleton by
 * default.
 */
package org.alnovel.bootstrap;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Factory bean to create the {@link NamedParameterJdbcTemplate} instance
 */
@Component
public class NamedParameterJdbcTemplateFactoryBean extends AbstractFactoryBean<NamedParameterJdbcTemplate> {

    @Autowired
    private DataSource dataSource;

    @Override
    public Class<?> getObjectType() {
        return NamedParameterJdbcTemplate.class;
    }

    @Override
    protected NamedParameterJdbcTemplate createInstance() throws Exception {
        return new NamedParameterJdbcTemplate(dataSource);
    }

}
