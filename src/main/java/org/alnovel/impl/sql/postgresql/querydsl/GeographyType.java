/*
 * Registered with the shared Querydsl Configuration so geography columns are bound as JDBC type
 * OTHER and reported with the Geography class rather than a standard Java type.
 */
package org.alnovel.impl.sql.postgresql.querydsl;

import com.querydsl.sql.types.AbstractType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Will be used in case an entity contains some <code>geography</code> column
 */
public class GeographyType extends AbstractType<Geography>
{
	public GeographyType() {
		super(Types.OTHER);
	}

	@Override
	public Class<Geography> getReturnedClass() {
		return Geography.class;
	}

	public Geography getValue(ResultSet rs, int startIndex) throws SQLException {
		return null;
	}

	public void setValue(PreparedStatement st, int startIndex, Geography value) throws SQLException {
	}

}
