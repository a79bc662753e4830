/*
 * Wraps a JDBC PreparedStatement so that each bound parameter and each execution is recorded for
 * profiling, while the real work is forwarded to the wrapped statement. Each setter first records
 * a loggable form of the value at its 1-based position in the current ProfilingQueryEvent, then
 * forwards the call to the delegate. Executing ends the current event, adds it to the shared
 * ProfilingEntry and starts a fresh event for the same SQL that keeps the bound parameters.
 * addBatch instead moves the current event into the inherited batch list and starts one with no
 * parameters. The profilingQuery field is replaced after every execution and addBatch, so an event
 * is never changed after it has been handed off.
 */
package org.alnovel.impl.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.alnovel.impl.RequestContext;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.system.ProfilingQueryEvent;
import org.alnovel.model.system.profiling.StartProfilingParams;
import org.alnovel.server.utils.JsonConverter;

public class ProfilingPreparedStatement extends ProfilingStatement implements PreparedStatement {

	/**
	 * Holds the same object passed to the superclass, typed as PreparedStatement so the
	 * prepared-only methods can be forwarded without a cast.
	 */
	private final PreparedStatement delegate;
	private final JsonConverter jsonConverter;
	/**
	 * The event for the execution being built up; setters write into its parameter list and it is
	 * swapped for a new event on every execute and addBatch.
	 */
	private ProfilingQueryEvent profilingQuery;

	/**
	 * Starts the first event with an empty, mutable parameter list so addParameter can pad and set
	 * entries; the cached flag is only written when notCached is true, otherwise the event keeps
	 * whatever it was created with.
	 */
	public ProfilingPreparedStatement(StartProfilingParams profilingParams, ProfilingEntry profilingEntry, String sql, PreparedStatement statement, boolean notCached, JsonConverter jsonConverter) {
		super(profilingParams, profilingEntry, statement);
		this.delegate = statement;
		this.profilingQuery = new ProfilingQueryEvent(sql);
		this.profilingQuery.setParameters(new ArrayList<Object>());
		if (notCached) {
			this.profilingQuery.setCached(false);
		}
		this.jsonConverter = jsonConverter;
	}

	/**
	 * Moves the current event into the inherited batch list, creating the list on first use.
	 */
	@Override
	public void addBatch() throws SQLException {
		if (batch == null) {
			batch = new ArrayList<ProfilingQueryEvent>();
		}
		batch.add(profilingQuery);
		// The new event for the same SQL starts with an empty list, unlike finishExecution, which
		// carries the parameters over.
		this.profilingQuery = new ProfilingQueryEvent(profilingQuery.getSql());
		profilingQuery.setParameters(new ArrayList<Object>());
		// The delegate is called last, so if it throws, the event has already been moved into the
		// batch.
		delegate.addBatch();
	}

	/**
	 * Empties the parameter list of the current event only; events already handed off keep their
	 * values.
	 */
	@Override
	public void clearParameters() throws SQLException {
		profilingQuery.getParameters().clear();
		delegate.clearParameters();
	}

	/**
	 * finishExecution runs in finally, so the event is recorded even when the delegate throws; no
	 * row count is passed because execute returns no update count.
	 */
	@Override
	public boolean execute() throws SQLException {
		try {
			return delegate.execute();
		} finally {
			finishExecution(null);
		}
	}

	/**
	 * Same pattern as execute: the query is always recorded, with no row count.
	 */
	@Override
	public ResultSet executeQuery() throws SQLException {
		try {
			return delegate.executeQuery();
		} finally {
			finishExecution(null);
		}
	}

	@Override
	public int executeUpdate() throws SQLException {
		// -1 is the sentinel that is still in place if the delegate throws, so finishExecution
		// then skips setting rowsUpdated.
		int rows = -1;
		try {
			rows = delegate.executeUpdate();
			return rows;
		} finally {
			// On success rows holds the real count, for example 3, which is boxed and stored on
			// the event before it is added.
			finishExecution(rows);
		}
	}

	/**
	 * Metadata calls are passed straight through and leave the profiling event untouched.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return delegate.getMetaData();
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		return delegate.getParameterMetaData();
	}

	/**
	 * Every setter follows the same order: record the value in the event, then forward to the
	 * delegate, so if addParameter throws, the delegate never receives the value.
	 */
	@Override
	public void setArray(int parameterIndex, Array x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setArray(parameterIndex, x);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setAsciiStream(parameterIndex, x);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setAsciiStream(parameterIndex, x, length);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setAsciiStream(parameterIndex, x, length);
	}

	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setBigDecimal(parameterIndex, x);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setBinaryStream(parameterIndex, x);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setBinaryStream(parameterIndex, x, length);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setBinaryStream(parameterIndex, x, length);
	}

	@Override
	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setBlob(parameterIndex, x);
	}

	/**
	 * The stream is recorded as a fixed placeholder string rather than the stream object itself.
	 */
	@Override
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
		addParameter(parameterIndex, "<input-stream>");
		delegate.setBlob(parameterIndex, inputStream);
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
		addParameter(parameterIndex, "<input-stream>");
		delegate.setBlob(parameterIndex, inputStream, length);
	}

	@Override
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setBoolean(parameterIndex, x);
	}

	@Override
	public void setByte(int parameterIndex, byte x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setByte(parameterIndex, x);
	}

	@Override
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setBytes(parameterIndex, x);
	}

	/**
	 * Reader-based setters record the placeholder "<reader>" in place of the reader.
	 */
	@Override
	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
		addParameter(parameterIndex, "<reader>");
		delegate.setCharacterStream(parameterIndex, reader);
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		addParameter(parameterIndex, "<reader>");
		delegate.setCharacterStream(parameterIndex, reader, length);
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
		addParameter(parameterIndex, "<reader>");
		delegate.setCharacterStream(parameterIndex, reader, length);
	}

	@Override
	public void setClob(int parameterIndex, Clob x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setClob(parameterIndex, x);
	}

	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		addParameter(parameterIndex, "<reader>");
		delegate.setClob(parameterIndex, reader);
	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		addParameter(parameterIndex, "<reader>");
		delegate.setClob(parameterIndex, reader, length);
	}

	@Override
	public void setDate(int parameterIndex, Date x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setDate(parameterIndex, x);
	}

	@Override
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setDate(parameterIndex, x, cal);
	}

	@Override
	public void setDouble(int parameterIndex, double x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setDouble(parameterIndex, x);
	}

	@Override
	public void setFloat(int parameterIndex, float x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setFloat(parameterIndex, x);
	}

	@Override
	public void setInt(int parameterIndex, int x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setInt(parameterIndex, x);
	}

	@Override
	public void setLong(int parameterIndex, long x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setLong(parameterIndex, x);
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
		addParameter(parameterIndex, "<reader>");
		delegate.setNCharacterStream(parameterIndex, value);
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
		addParameter(parameterIndex, "<reader>");
		delegate.setNCharacterStream(parameterIndex, value, length);
	}

	/**
	 * The NClob is recorded as a placeholder string, whereas setClob and setBlob with an object
	 * record the object itself.
	 */
	@Override
	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		addParameter(parameterIndex, "<nclob>");
		delegate.setNClob(parameterIndex, value);
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		addParameter(parameterIndex, "<reader>");
		delegate.setNClob(parameterIndex, reader);
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
		addParameter(parameterIndex, "<reader>");
		delegate.setNClob(parameterIndex, reader, length);
	}

	@Override
	public void setNString(int parameterIndex, String value) throws SQLException {
		addParameter(parameterIndex, value);
		delegate.setNString(parameterIndex, value);
	}

	/**
	 * A null is recorded at the position; addParameter still runs it through the sensitivity check
	 * and toLogNode.
	 */
	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		addParameter(parameterIndex, null);
		delegate.setNull(parameterIndex, sqlType);
	}

	@Override
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
		addParameter(parameterIndex, null);
		delegate.setNull(parameterIndex, sqlType, typeName);
	}

	/**
	 * Every setObject overload records only the value; the target SQL type and scale or length go
	 * only to the delegate.
	 */
	@Override
	public void setObject(int parameterIndex, Object x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setObject(parameterIndex, x);
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setObject(parameterIndex, x, targetSqlType);
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
	}

	@Override
	public void setObject(int parameterIndex, Object x, SQLType targetSqlType) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setObject(parameterIndex, x, targetSqlType);
	}

	@Override
	public void setObject(int parameterIndex, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
	}

	@Override
	public void setRef(int parameterIndex, Ref x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setRef(parameterIndex, x);
	}

	@Override
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setRowId(parameterIndex, x);
	}

	@Override
	public void setShort(int parameterIndex, short x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setShort(parameterIndex, x);
	}

	/**
	 * XML values are logged as the "<xml>" placeholder.
	 */
	@Override
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		addParameter(parameterIndex, "<xml>");
		delegate.setSQLXML(parameterIndex, xmlObject);
	}

	@Override
	public void setString(int parameterIndex, String x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setString(parameterIndex, x);
	}

	@Override
	public void setTime(int parameterIndex, Time x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setTime(parameterIndex, x);
	}

	@Override
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setTime(parameterIndex, x, cal);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setTimestamp(parameterIndex, x);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setTimestamp(parameterIndex, x, cal);
	}

	/**
	 * The stream object itself is recorded here, as in the ASCII and binary stream setters.
	 */
	@Override
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setUnicodeStream(parameterIndex, x, length);
	}

	@Override
	public void setURL(int parameterIndex, URL x) throws SQLException {
		addParameter(parameterIndex, x);
		delegate.setURL(parameterIndex, x);
	}

	/**
	 * Stores param at slot parameterIndex - 1 of the current event, growing the list with nulls so
	 * positions can be bound in any order. Example: on an empty list, setInt(3, 7) pads to three
	 * nulls, then sets slot 2, giving [null, null, <log node of 7>]. Binding the same index again
	 * overwrites that slot. An index of 0 or below leaves the loop unrun and makes set fail with
	 * IndexOutOfBoundsException.
	 */
	private void addParameter(int parameterIndex, Object param) {
		List<Object> parameters = profilingQuery.getParameters();
		while (parameters.size() < parameterIndex) {
			parameters.add(null);
		}
		// The sensitivity check sees the raw value before conversion; a match stores "****" in
		// place of the converted log form.
		param = RequestContext.get().isSensitiveQueryParamValue(param) ? "****" : jsonConverter.toLogNode(param, false);
		parameters.set(parameterIndex - 1, param);
	}

	/**
	 * Closes the current event, adds it to the profiling entry and replaces it with a new event
	 * for the same SQL. A null or negative rowsUpdated leaves the row count unset.
	 */
	private void finishExecution(Integer rowsUpdated) {
		profilingQuery.end();
		// Both checks are needed: execute and executeQuery pass null, and executeUpdate passes -1
		// when the delegate threw.
		if (rowsUpdated != null && rowsUpdated >= 0) {
			profilingQuery.setRowsUpdated(rowsUpdated);
		}
		profilingEntry.addEvent(profilingQuery);
		// Bound parameters stay in effect for the next execution, so the fresh event starts with a copy.
		List<Object> parameters = new ArrayList<Object>(profilingQuery.getParameters());
		// Read before the field is reassigned, so the new event inherits the same cached flag as
		// the one just recorded.
		Boolean cached = profilingQuery.getCached();
		this.profilingQuery = new ProfilingQueryEvent(profilingQuery.getSql());
		profilingQuery.setParameters(parameters);
		profilingQuery.setCached(cached);
	}
}
