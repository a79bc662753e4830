/*
 * Supplies JDBC connections to Spring's JPA support. Read-only requests get a handle that opens
 * its own connection straight from the injected DataSource. Every other request falls through to
 * the usual EclipseLink dialect behavior. The inner handle opens its connection lazily on the
 * first getConnection, opens a fresh one if the held one has been closed, and closes it on
 * release.
 */
package org.alnovel.bootstrap;

import java.sql.Connection;
import java.sql.SQLException;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.sql.DataSource;

import org.springframework.jdbc.datasource.ConnectionHandle;
import org.springframework.orm.jpa.vendor.EclipseLinkJpaDialect;

/**
 * Customized EclipseLinkJpaDialect
 */
public class AlnovelEclipseLinkJpaDialect extends EclipseLinkJpaDialect {

    /**
     * Holds at most one connection at a time and reads the outer dataSource field, so it can only
     * exist inside a dialect instance.
     */
    private class AutoCommitConnectionHandle implements ConnectionHandle {

        private Connection connection;

        @Override
        public Connection getConnection() {
            try {
                if (connection == null || connection.isClosed()) {
                    connection = dataSource.getConnection();
                }
                return connection;
            } catch (SQLException e) {
                throw new IllegalStateException("Error opening an underlying JDBC connection", e);
            }
        }

        @Override
        public void releaseConnection(final Connection connection) {
            try {
                // Closes the connection held by this handle, whatever argument is passed in; a
                // second release finds it closed and does nothing.
                if (this.connection != null && !this.connection.isClosed()) {
                    this.connection.close();
                }
            } catch (SQLException e) {
                throw new IllegalStateException("Error closing an underlying JDBC connection", e);
            }
        }
    }

    private static final long serialVersionUID = 1L;

    private final DataSource dataSource;

    public AlnovelEclipseLinkJpaDialect(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public ConnectionHandle getJdbcConnection(EntityManager entityManager, boolean readOnly) throws PersistenceException, SQLException {
        // For read-only access, use a connection taken directly from the data source
        if (readOnly) {
            // Return an auto-commit connection handle
            return new AutoCommitConnectionHandle();
        } else {
            return super.getJdbcConnection(entityManager, readOnly);
        }
    }
}
