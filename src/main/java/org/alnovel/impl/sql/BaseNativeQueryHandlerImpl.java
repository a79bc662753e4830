/*
 * Base class for database-specific native query handlers. Spring injects the JDBC templates, the
 * raw data source provider and the application context, and injects the raw entity manager handler
 * lazily. After injection, initialize() asks the subclass for its lock handler, and
 * getDbLockHandler returns that handler from then on. The nested DatabaseInfoImpl holds product
 * and driver details for the database. Helper methods give subclasses the raw DataSource and the
 * session data of the current invocation.
 */
package org.alnovel.impl.sql;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.alnovel.bootstrap.RawDataSourceProvider;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public abstract class BaseNativeQueryHandlerImpl implements NativeQueryHandler {

    /**
     * Its four values are set only in the constructor and have no setters.
     */
    protected class DatabaseInfoImpl implements DatabaseInfo {

        private String productName;
        private String productVersion;
        private String driverName;
        private String driverVersion;

        public DatabaseInfoImpl(final String productName, final String productVersion, final String driverName, final String driverVersion) {
            this.productName = productName;
            this.productVersion = productVersion;
            this.driverName = driverName;
            this.driverVersion = driverVersion;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverVersion() {
            return driverVersion;
        }

        @Override
        public String getProductName() {
            return productName;
        }

        @Override
        public String getProductVersion() {
            return productVersion;
        }
    }

    @Autowired
    protected RawDataSourceProvider rawDataSourceProvider;
    @Autowired
    protected ApplicationContext applicationContext;
    @Autowired
    protected JdbcTemplate jdbcTemplate;
    @Autowired
    protected NamedParameterJdbcTemplate namedJdbcTemplate;
    @Autowired
    @Lazy
    protected RawEntityManagerHandler rawEntityManagerHandler;

    /**
     * This field stays null until initialize() runs, so getDbLockHandler returns null before
     * Spring has finished setting up the bean.
     */
    private BaseDbLockHandlerImpl _dbLockHandler;

    @Override
    public DbLockHandler getDbLockHandler() {
        return _dbLockHandler;
    }

    /**
     * Runs after autowiring, so instantiateDbLockHandler can already pass jdbcTemplate to the lock
     * handler it creates.
     */
    @PostConstruct
    public void initialize() {
        this._dbLockHandler = instantiateDbLockHandler();
    }

    protected abstract BaseDbLockHandlerImpl instantiateDbLockHandler();

    protected DataSource getRawDataSource() {
        return rawDataSourceProvider.getRawDataSource();
    }

    /**
     * Session data is read from InvocationContext on each call instead of being injected.
     */
    protected SessionData getSessionData() {
        return InvocationContext.getSessionData();
    }

}
