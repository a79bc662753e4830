/*
 * Registered with the shared Querydsl Configuration so tsvector columns are bound as JDBC type
 * OTHER and reported with the TsVector class, letting query types declare such columns.
 */
package org.alnovel.impl.sql.postgresql.querydsl;

import com.querydsl.sql.types.AbstractType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Will be used for entities with <code>tsvector</code> columns
 */
public class TsVectorType extends AbstractType<TsVector>
{

	public TsVectorType() {
		super(Types.OTHER);
	}

	@Override
	public Class<TsVector> getReturnedClass() {
		return TsVector.class;
	}

	public TsVector getValue(ResultSet rs, int startIndex) throws SQLException {
		return null;
	}

	public void setValue(PreparedStatement st, int startIndex, TsVector value) throws SQLException {
	}

}
