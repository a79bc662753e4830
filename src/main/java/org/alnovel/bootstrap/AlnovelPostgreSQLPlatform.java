/*
 * Adjusts the EclipseLink PostgreSQL platform in three ways. Date and timestamp values map to
 * TIMESTAMP WITH TIME ZONE, both as the JDBC binding type and as the DDL column type. Identity
 * columns are generated as BIGSERIAL, and BigDecimal columns become DECIMAL.
 */
package org.alnovel.bootstrap;

import java.io.IOException;
import java.io.Writer;
import java.sql.Types;
import java.util.Hashtable;

import org.eclipse.persistence.exceptions.ValidationException;
import org.eclipse.persistence.internal.databaseaccess.FieldTypeDefinition;
import org.eclipse.persistence.internal.helper.ClassConstants;
import org.eclipse.persistence.platform.database.PostgreSQLPlatform;

/**
 * PostgreSQLPlatform customization
 */
public class AlnovelPostgreSQLPlatform extends PostgreSQLPlatform {
    private static final long serialVersionUID = 1L;

    @Override
    public int getJDBCType(Class javaType) {
        // Both java.sql.Timestamp and java.util.Date bind with the time-zone-aware JDBC type,
        // matching the column types set in buildFieldTypes.
        if (javaType == ClassConstants.TIMESTAMP || javaType == ClassConstants.UTILDATE) {
            // Use TIMESTAMP WITH TIME ZONE
            return Types.TIMESTAMP_WITH_TIMEZONE;
        }
        return super.getJDBCType(javaType);
    }

    /**
     * Change from serial to bigserial.
     */
    public void printFieldIdentityClause(Writer writer) throws ValidationException {
        try {
            writer.write("BIGSERIAL");
        } catch (IOException e) {
            throw ValidationException.fileError(e);
        }
    }

    @Override
    protected Hashtable<?, ?> buildFieldTypes() {
        // Starts from the parent mapping and replaces only these three entries; the true flag on
        // DECIMAL allows a size to be written for it.
        Hashtable hashtable = super.buildFieldTypes();
        hashtable.put(ClassConstants.BIGDECIMAL, new FieldTypeDefinition("DECIMAL", true));
        hashtable.put(ClassConstants.TIMESTAMP, new FieldTypeDefinition("TIMESTAMP WITH TIME ZONE"));
        hashtable.put(ClassConstants.UTILDATE, new FieldTypeDefinition("TIMESTAMP WITH TIME ZONE"));
        return hashtable;
    }

}
