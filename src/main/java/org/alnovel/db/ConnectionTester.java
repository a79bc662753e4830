/*
 * Checks pooled connections for c3p0. The active check runs the test query and counts the
 * connection as good only when a row comes back. When an exception is reported, it decides whether
 * the whole database looks invalid; otherwise it falls back to the active check. Equality is by
 * exact class, which matches the constant hash code.
 */
package org.alnovel.db;

import com.mchange.v1.db.sql.ResultSetUtils;
import com.mchange.v1.db.sql.StatementUtils;
import com.mchange.v2.c3p0.AbstractConnectionTester;
import com.mchange.v2.c3p0.impl.DefaultConnectionTester;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.alnovel.utils.ObjectHelper;

public class ConnectionTester extends AbstractConnectionTester {

    private static final long serialVersionUID = 1L;

    private final static int HASH_CODE = ConnectionTester.class.getName().hashCode();

    @Override
    public int activeCheckConnection(final Connection c, String preferredTestSql, final Throwable[] exceptionHolderOutputArray) {
        // When no preferred query is configured, "select 1" is used.
        preferredTestSql = ObjectHelper.defaultValue(preferredTestSql, "select 1");
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = c.prepareStatement(preferredTestSql);
            rs = ps.executeQuery();
            // A query that runs but returns no rows still marks the connection invalid.
            return rs.next() ? CONNECTION_IS_OKAY : CONNECTION_IS_INVALID;
        } catch (final SQLException e) {
            // The holder array is optional; when given, its first slot receives the failure for
            // the pool to report.
            if (exceptionHolderOutputArray != null) {
                exceptionHolderOutputArray[0] = e;
            }
            return CONNECTION_IS_INVALID;
        } finally {
            // Runs on every path, so the statement and result set are closed whether the query
            // succeeded or failed.
            StatementUtils.attemptClose(ps);
            ResultSetUtils.attemptClose(rs);
        }
    }

    @Override
    public boolean equals(final Object o) {
        // Any two instances of exactly this class are equal; subclass instances are not.
        return o != null && this.getClass().equals(o.getClass()) ? true : false;
    }

    @Override
    public int hashCode() {
        return HASH_CODE;
    }

    @Override
    public int statusOnException(final Connection c, final Throwable t, final String preferredTestSql, final Throwable[] exceptionHolderOutputArray) {
        try {
            if (t instanceof SQLException) {
                // If c3p0's own check judges the SQLException to mean the database is invalid,
                // that is returned; otherwise the same connection is tested again.
                return DefaultConnectionTester.probableInvalidDb((SQLException) t)
                        ? DATABASE_IS_INVALID
                        : activeCheckConnection(c, preferredTestSql, exceptionHolderOutputArray);
            } else {
                if (exceptionHolderOutputArray != null) {
                    exceptionHolderOutputArray[0] = t;
                }
                return CONNECTION_IS_INVALID;
            }
        } catch (final Exception e) {
            // A failure during classification or the re-test is itself recorded and reported as an
            // invalid connection.
            if (exceptionHolderOutputArray != null) {
                exceptionHolderOutputArray[0] = e;
            }
            return CONNECTION_IS_INVALID;
        }
    }
}
