/*
 * Exposes the rows of a cached table as a read-only, scroll-insensitive JDBC result set whose
 * cursor is a single int index into a list of Object arrays. The constructor takes the metadata
 * and row list from the cache value, and every later read goes through value(), which checks that
 * the set is open, that the cursor is on a row and that the column index is in range, then records
 * wasNull. Typed getters convert the stored object in memory, and label-based getters resolve the
 * label through the metadata before calling the index-based overload. Each update, insert and
 * delete method throws SQLFeatureNotSupportedException, and the Calendar and type-map overloads
 * delegate without using that argument.
 */
package org.alnovel.impl.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLType;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A read-only, scrollable {@link ResultSet} over the rows of a {@link TableCacheValue}
 * @see CachingPreparedStatement
 */
public class CachingResultSet implements ResultSet {

    /**
     * Returned as given by getStatement; nothing else in this class reads it.
     */
    private final Statement statement;
    /**
     * Answers label lookups for findColumn and is returned by getMetaData, neither of which checks
     * whether the set is closed.
     */
    private final CachingResultSetMetaData metaData;
    /**
     * One Object[] per row, where JDBC column n is element n - 1; this class reads the list and
     * never changes it.
     */
    private final List<Object[]> rows;
    /**
     * The 0-based current row: -1 is before the first row and rows.size() is after the last one
     */
    private int position = -1;
    /**
     * Set by every successful value() call, so it describes the last column read, including reads
     * made inside conversions. It is false before any read.
     */
    private boolean wasNull;
    /**
     * Once set there is no way back: navigation and column reads throw, while metadata, type and
     * flag getters keep working.
     */
    private boolean closed;
    /**
     * Stored only so getFetchDirection can return it; next and previous move forward and backward
     * the same way whatever it holds.
     */
    private int fetchDirection = FETCH_FORWARD;

    /**
     * Keeps the Statement for getStatement and reads the metadata and row list once from the cache
     * value; the cursor starts at -1, before the first row.
     */
    public CachingResultSet(final Statement statement, final TableCacheValue value) {
        this.statement = statement;
        this.metaData = value.getMetaData();
        this.rows = value.getRows();
    }

    /**
     * Positive rows are 1-based from the start and negative ones count back from the end, both
     * clamped to the before-first and after-last slots. With 3 rows: absolute(2) gives position 1,
     * absolute(0) gives -1, absolute(10) gives min(10, 4) - 1 = 3 (after last), absolute(-1) gives
     * 2 and absolute(-5) gives max(-2, -1) = -1.
     */
    @Override
    public boolean absolute(final int row) throws SQLException {
        checkOpen();
        if (row >= 0) {
            position = Math.min(row, rows.size() + 1) - 1;
        } else {
            position = Math.max(rows.size() + row, -1);
        }
        return isOnRow();
    }

    /**
     * With no rows this sets position to 0, which isOnRow and isAfterLast both treat as off any
     * row.
     */
    @Override
    public void afterLast() throws SQLException {
        checkOpen();
        position = rows.size();
    }

    @Override
    public void beforeFirst() throws SQLException {
        checkOpen();
        position = -1;
    }

    /**
     * Rows never change, so there are no pending updates to cancel.
     */
    @Override
    public void cancelRowUpdates() throws SQLException {
        throw readOnly();
    }

    /**
     * Nothing to clear, because getWarnings always returns null.
     */
    @Override
    public void clearWarnings() throws SQLException {
    }

    /**
     * Only raises the flag, so calling it again is harmless; the row list is kept and no other
     * object is notified.
     */
    @Override
    public void close() throws SQLException {
        closed = true;
    }

    @Override
    public void deleteRow() throws SQLException {
        throw readOnly();
    }

    /**
     * Each label-based getter comes through here and then calls the index-based overload, so label
     * lookup rules and the errors for unknown labels come from the metadata class.
     */
    @Override
    public int findColumn(final String columnLabel) throws SQLException {
        return metaData.findColumn(columnLabel);
    }

    /**
     * Through absolute(1): with rows the cursor goes to position 0; with none it lands on min(1,
     * 1) - 1 = 0 = size, which is after last, and the call returns false.
     */
    @Override
    public boolean first() throws SQLException {
        return absolute(1);
    }

    @Override
    public Array getArray(final int columnIndex) throws SQLException {
        // Succeeds only when the stored object already is an Array or is null; no conversion is
        // tried.
        return valueAs(columnIndex, Array.class);
    }

    @Override
    public Array getArray(final String columnLabel) throws SQLException {
        return getArray(findColumn(columnLabel));
    }

    /**
     * Builds the stream from getString, so Clob, byte[] and BigDecimal values go through its rules
     * first; characters outside ASCII are written as the US-ASCII replacement byte.
     */
    @Override
    public InputStream getAsciiStream(final int columnIndex) throws SQLException {
        String string = getString(columnIndex);
        return string == null ? null : new ByteArrayInputStream(string.getBytes(StandardCharsets.US_ASCII));
    }

    @Override
    public InputStream getAsciiStream(final String columnLabel) throws SQLException {
        return getAsciiStream(findColumn(columnLabel));
    }

    /**
     * A BigDecimal is returned as stored; any other Number or a String is parsed from its trimmed
     * text. Integer 42 gives 42, " 3.50 " gives 3.50 with scale 2, and Double.NaN fails to parse
     * and becomes a conversion SQLException, as does a Boolean or date.
     */
    @Override
    public BigDecimal getBigDecimal(final int columnIndex) throws SQLException {
        Object value = value(columnIndex);
        if (value == null) {
            return null;
        } else if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        } else if (value instanceof Number || value instanceof String) {
            try {
                return new BigDecimal(value.toString().trim());
            } catch (NumberFormatException e) {
                throw conversion(value, BigDecimal.class);
            }
        }
        throw conversion(value, BigDecimal.class);
    }

    /**
     * Rounds half away from zero to the requested scale: 2.345 at scale 2 gives 2.35, -2.345 gives
     * -2.35, and 7 at scale 2 gives 7.00.
     */
    @SuppressWarnings("deprecation")
    @Override
    public BigDecimal getBigDecimal(final int columnIndex, final int scale) throws SQLException {
        BigDecimal value = getBigDecimal(columnIndex);
        return value == null ? null : value.setScale(scale, RoundingMode.HALF_UP);
    }

    @Override
    public BigDecimal getBigDecimal(final String columnLabel) throws SQLException {
        return getBigDecimal(findColumn(columnLabel));
    }

    @SuppressWarnings("deprecation")
    @Override
    public BigDecimal getBigDecimal(final String columnLabel, final int scale) throws SQLException {
        return getBigDecimal(findColumn(columnLabel), scale);
    }

    /**
     * Wraps whatever getBytes returns, so String values arrive as their UTF-8 bytes and Blobs as
     * their full content.
     */
    @Override
    public InputStream getBinaryStream(final int columnIndex) throws SQLException {
        byte[] bytes = getBytes(columnIndex);
        return bytes == null ? null : new ByteArrayInputStream(bytes);
    }

    @Override
    public InputStream getBinaryStream(final String columnLabel) throws SQLException {
        return getBinaryStream(findColumn(columnLabel));
    }

    @Override
    public Blob getBlob(final int columnIndex) throws SQLException {
        // Returns only a stored Blob or null; byte[] values are not wrapped and raise a conversion
        // error.
        return valueAs(columnIndex, Blob.class);
    }

    @Override
    public Blob getBlob(final String columnLabel) throws SQLException {
        return getBlob(findColumn(columnLabel));
    }

    /**
     * A null returns false with wasNull set. Numbers are truncated to int before the test, so 0.5
     * gives false and 2 gives true. Strings are trimmed and lowercased and compared with true, t,
     * 1, y and yes; any other text, such as "no" or "abc", gives false rather than an error.
     */
    @Override
    public boolean getBoolean(final int columnIndex) throws SQLException {
        Object value = value(columnIndex);
        if (value == null) {
            return false;
        } else if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        } else if (value instanceof String) {
            String string = ((String) value).trim().toLowerCase();
            return "true".equals(string) || "t".equals(string) || "1".equals(string) || "y".equals(string) || "yes".equals(string);
        }
        throw conversion(value, Boolean.class);
    }

    @Override
    public boolean getBoolean(final String columnLabel) throws SQLException {
        return getBoolean(findColumn(columnLabel));
    }

    @Override
    public byte getByte(final int columnIndex) throws SQLException {
        // Narrows with byteValue, so out-of-range values wrap: 300 gives 300 - 256 = 44, and a
        // String "12.9" becomes BigDecimal 12.9 and then 12.
        Number number = number(columnIndex);
        return number == null ? 0 : number.byteValue();
    }

    @Override
    public byte getByte(final String columnLabel) throws SQLException {
        return getByte(findColumn(columnLabel));
    }

    /**
     * A stored byte[] is returned as that same array object. A Blob is read whole from its first
     * byte, because Blob positions start at 1, with the length cast to int; a String gives its
     * UTF-8 bytes.
     */
    @Override
    public byte[] getBytes(final int columnIndex) throws SQLException {
        Object value = value(columnIndex);
        if (value == null) {
            return null;
        } else if (value instanceof byte[]) {
            return (byte[]) value;
        } else if (value instanceof Blob) {
            Blob blob = (Blob) value;
            return blob.getBytes(1, (int) blob.length());
        } else if (value instanceof String) {
            return ((String) value).getBytes(StandardCharsets.UTF_8);
        }
        throw conversion(value, byte[].class);
    }

    @Override
    public byte[] getBytes(final String columnLabel) throws SQLException {
        return getBytes(findColumn(columnLabel));
    }

    /**
     * Reads the text through getString, so a Clob is first loaded whole into a String.
     */
    @Override
    public Reader getCharacterStream(final int columnIndex) throws SQLException {
        String string = getString(columnIndex);
        return string == null ? null : new StringReader(string);
    }

    @Override
    public Reader getCharacterStream(final String columnLabel) throws SQLException {
        return getCharacterStream(findColumn(columnLabel));
    }

    /**
     * Returns only a stored Clob or null; a String value raises a conversion error rather than
     * being wrapped.
     */
    @Override
    public Clob getClob(final int columnIndex) throws SQLException {
        return valueAs(columnIndex, Clob.class);
    }

    @Override
    public Clob getClob(final String columnLabel) throws SQLException {
        return getClob(findColumn(columnLabel));
    }

    /**
     * Matches the update methods, each of which throws.
     */
    @Override
    public int getConcurrency() throws SQLException {
        return CONCUR_READ_ONLY;
    }

    @Override
    public String getCursorName() throws SQLException {
        throw new SQLFeatureNotSupportedException("Cached result sets have no cursor");
    }

    /**
     * java.sql.Date is returned as stored and LocalDate through Date.valueOf; any other value goes
     * through instant(), which throws for types it does not handle. A stored Timestamp therefore
     * becomes a Date carrying its full epoch milliseconds, time of day included.
     */
    @Override
    public Date getDate(final int columnIndex) throws SQLException {
        Object value = value(columnIndex);
        if (value == null) {
            return null;
        } else if (value instanceof Date) {
            return (Date) value;
        } else if (value instanceof LocalDate) {
            return Date.valueOf((LocalDate) value);
        }
        Instant instant = instant(value);
        return instant == null ? null : new Date(instant.toEpochMilli());
    }

    @Override
    public Date getDate(final int columnIndex, final Calendar cal) throws SQLException {
        return getDate(columnIndex);
    }

    @Override
    public Date getDate(final String columnLabel) throws SQLException {
        return getDate(findColumn(columnLabel));
    }

    @Override
    public Date getDate(final String columnLabel, final Calendar cal) throws SQLException {
        return getDate(findColumn(columnLabel));
    }

    @Override
    public double getDouble(final int columnIndex) throws SQLException {
        // A null column gives 0 with wasNull set; Strings are parsed as BigDecimal and then
        // narrowed, so "1e3" gives 1000.0.
        Number number = number(columnIndex);
        return number == null ? 0 : number.doubleValue();
    }

    @Override
    public double getDouble(final String columnLabel) throws SQLException {
        return getDouble(findColumn(columnLabel));
    }

    @Override
    public int getFetchDirection() throws SQLException {
        return fetchDirection;
    }

    /**
     * Reports the number of cached rows, since they are all in memory; setFetchSize leaves it
     * unchanged.
     */
    @Override
    public int getFetchSize() throws SQLException {
        return rows.size();
    }

    @Override
    public float getFloat(final int columnIndex) throws SQLException {
        Number number = number(columnIndex);
        return number == null ? 0 : number.floatValue();
    }

    @Override
    public float getFloat(final String columnLabel) throws SQLException {
        return getFloat(findColumn(columnLabel));
    }

    @Override
    public int getHoldability() throws SQLException {
        return CLOSE_CURSORS_AT_COMMIT;
    }

    @Override
    public int getInt(final int columnIndex) throws SQLException {
        // Narrows with intValue, truncating toward zero: 12.7 gives 12, -12.7 gives -12, and
        // Boolean true gives 1.
        Number number = number(columnIndex);
        return number == null ? 0 : number.intValue();
    }

    @Override
    public int getInt(final String columnLabel) throws SQLException {
        return getInt(findColumn(columnLabel));
    }

    @Override
    public long getLong(final int columnIndex) throws SQLException {
        Number number = number(columnIndex);
        return number == null ? 0 : number.longValue();
    }

    @Override
    public long getLong(final String columnLabel) throws SQLException {
        return getLong(findColumn(columnLabel));
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // The same metadata object is returned on every call, and this works after close.
        return metaData;
    }

    @Override
    public Reader getNCharacterStream(final int columnIndex) throws SQLException {
        // Same as getCharacterStream; national-character columns get no separate handling.
        return getCharacterStream(columnIndex);
    }

    @Override
    public Reader getNCharacterStream(final String columnLabel) throws SQLException {
        return getCharacterStream(findColumn(columnLabel));
    }

    @Override
    public NClob getNClob(final int columnIndex) throws SQLException {
        // Returns only a stored NClob or null; a plain Clob that is not an NClob raises a
        // conversion error.
        return valueAs(columnIndex, NClob.class);
    }

    @Override
    public NClob getNClob(final String columnLabel) throws SQLException {
        return getNClob(findColumn(columnLabel));
    }

    @Override
    public String getNString(final int columnIndex) throws SQLException {
        return getString(columnIndex);
    }

    @Override
    public String getNString(final String columnLabel) throws SQLException {
        return getString(findColumn(columnLabel));
    }

    @Override
    public Object getObject(final int columnIndex) throws SQLException {
        // Returns the stored object with no conversion, so its class is whatever the row holds.
        return value(columnIndex);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getObject(final int columnIndex, final Class<T> type) throws SQLException {
        Object value = value(columnIndex);
        if (value == null || type.isInstance(value)) {
            return (T) value;
        }
        Object result;
        if (type == String.class) {
            // Each typed getter calls value() again, repeating the checks and setting wasNull to
            // the same result.
            result = getString(columnIndex);
        } else if (type == Boolean.class) {
            result = getBoolean(columnIndex);
        } else if (type == Integer.class) {
            result = getInt(columnIndex);
        } else if (type == Long.class) {
            result = getLong(columnIndex);
        } else if (type == Short.class) {
            result = getShort(columnIndex);
        } else if (type == Byte.class) {
            result = getByte(columnIndex);
        } else if (type == Double.class) {
            result = getDouble(columnIndex);
        } else if (type == Float.class) {
            result = getFloat(columnIndex);
        } else if (type == BigDecimal.class) {
            result = getBigDecimal(columnIndex);
        } else if (type == byte[].class) {
            result = getBytes(columnIndex);
        } else if (type == Date.class) {
            result = getDate(columnIndex);
        } else if (type == Time.class) {
            result = getTime(columnIndex);
        } else if (type == Timestamp.class || type == java.util.Date.class) {
            result = getTimestamp(columnIndex);
        } else if (type == LocalDate.class) {
            result = getDate(columnIndex).toLocalDate();
        } else if (type == LocalTime.class) {
            result = getTime(columnIndex).toLocalTime();
        } else if (type == LocalDateTime.class) {
            result = getTimestamp(columnIndex).toLocalDateTime();
        } else if (type == OffsetDateTime.class) {
            result = getTimestamp(columnIndex).toInstant().atZone(ZoneId.systemDefault()).toOffsetDateTime();
        } else if (type == Instant.class) {
            result = getTimestamp(columnIndex).toInstant();
        } else if (type == URL.class) {
            result = getURL(columnIndex);
        } else {
            throw conversion(value, type);
        }
        return (T) result;
    }

    @Override
    public Object getObject(final int columnIndex, final Map<String, Class<?>> map) throws SQLException {
        return getObject(columnIndex);
    }

    @Override
    public Object getObject(final String columnLabel) throws SQLException {
        return getObject(findColumn(columnLabel));
    }

    @Override
    public <T> T getObject(final String columnLabel, final Class<T> type) throws SQLException {
        return getObject(findColumn(columnLabel), type);
    }

    @Override
    public Object getObject(final String columnLabel, final Map<String, Class<?>> map) throws SQLException {
        return getObject(findColumn(columnLabel));
    }

    @Override
    public Ref getRef(final int columnIndex) throws SQLException {
        // Returns only a stored Ref or null.
        return valueAs(columnIndex, Ref.class);
    }

    @Override
    public Ref getRef(final String columnLabel) throws SQLException {
        return getRef(findColumn(columnLabel));
    }

    @Override
    public int getRow() throws SQLException {
        // Converts the 0-based position to JDBC's 1-based row number and reports 0 before the
        // first row, after the last row and for an empty set.
        checkOpen();
        return isOnRow() ? position + 1 : 0;
    }

    @Override
    public RowId getRowId(final int columnIndex) throws SQLException {
        // Returns only a stored RowId or null.
        return valueAs(columnIndex, RowId.class);
    }

    @Override
    public RowId getRowId(final String columnLabel) throws SQLException {
        return getRowId(findColumn(columnLabel));
    }

    @Override
    public short getShort(final int columnIndex) throws SQLException {
        // Narrows with shortValue, so 40000 wraps to 40000 - 65536 = -25536.
        Number number = number(columnIndex);
        return number == null ? 0 : number.shortValue();
    }

    @Override
    public short getShort(final String columnLabel) throws SQLException {
        return getShort(findColumn(columnLabel));
    }

    @Override
    public SQLXML getSQLXML(final int columnIndex) throws SQLException {
        // Returns only a stored SQLXML or null.
        return valueAs(columnIndex, SQLXML.class);
    }

    @Override
    public SQLXML getSQLXML(final String columnLabel) throws SQLException {
        return getSQLXML(findColumn(columnLabel));
    }

    @Override
    public Statement getStatement() throws SQLException {
        return statement;
    }

    @Override
    public String getString(final int columnIndex) throws SQLException {
        // A Clob is read whole from position 1, with its length cast to int, and bytes are decoded
        // as UTF-8. BigDecimal uses toPlainString so no exponent appears: 1E+3 gives "1000". Any
        // other type uses toString, so Double 1.0E10 stays "1.0E10".
        Object value = value(columnIndex);
        if (value == null) {
            return null;
        } else if (value instanceof Clob) {
            Clob clob = (Clob) value;
            return clob.getSubString(1, (int) clob.length());
        } else if (value instanceof byte[]) {
            return new String((byte[]) value, StandardCharsets.UTF_8);
        } else if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    @Override
    public String getString(final String columnLabel) throws SQLException {
        return getString(findColumn(columnLabel));
    }

    @Override
    public Time getTime(final int columnIndex) throws SQLException {
        // java.sql.Time is returned as stored and LocalTime through Time.valueOf; other values go
        // through instant(), and the resulting Time keeps the full epoch milliseconds, date part
        // included.
        Object value = value(columnIndex);
        if (value == null) {
            return null;
        } else if (value instanceof Time) {
            return (Time) value;
        } else if (value instanceof LocalTime) {
            return Time.valueOf((LocalTime) value);
        }
        Instant instant = instant(value);
        return instant == null ? null : new Time(instant.toEpochMilli());
    }

    @Override
    public Time getTime(final int columnIndex, final Calendar cal) throws SQLException {
        // The Calendar is not used; the result is the same as the overload without it.
        return getTime(columnIndex);
    }

    @Override
    public Time getTime(final String columnLabel) throws SQLException {
        return getTime(findColumn(columnLabel));
    }

    @Override
    public Time getTime(final String columnLabel, final Calendar cal) throws SQLException {
        return getTime(findColumn(columnLabel));
    }

    @Override
    public Timestamp getTimestamp(final int columnIndex) throws SQLException {
        // LocalDateTime and LocalDate are read as wall-clock times, a LocalDate at midnight. Other
        // values go through instant(), and Timestamp.from keeps sub-millisecond nanoseconds from
        // the Instant.
        Object value = value(columnIndex);
        if (value == null) {
            return null;
        } else if (value instanceof Timestamp) {
            return (Timestamp) value;
        } else if (value instanceof LocalDateTime) {
            return Timestamp.valueOf((LocalDateTime) value);
        } else if (value instanceof LocalDate) {
            return Timestamp.valueOf(((LocalDate) value).atStartOfDay());
        }
        Instant instant = instant(value);
        return instant == null ? null : Timestamp.from(instant);
    }

    @Override
    public Timestamp getTimestamp(final int columnIndex, final Calendar cal) throws SQLException {
        return getTimestamp(columnIndex);
    }

    @Override
    public Timestamp getTimestamp(final String columnLabel) throws SQLException {
        return getTimestamp(findColumn(columnLabel));
    }

    @Override
    public Timestamp getTimestamp(final String columnLabel, final Calendar cal) throws SQLException {
        return getTimestamp(findColumn(columnLabel));
    }

    @Override
    public int getType() throws SQLException {
        // Scrolling in any direction is supported, and because the row list is only read the
        // cursor never sees changes.
        return TYPE_SCROLL_INSENSITIVE;
    }

    @SuppressWarnings("deprecation")
    @Override
    public InputStream getUnicodeStream(final int columnIndex) throws SQLException {
        // Encodes the string as UTF-16BE, two bytes per character, so "Ab" becomes a 4-byte
        // stream.
        String string = getString(columnIndex);
        return string == null ? null : new ByteArrayInputStream(string.getBytes(StandardCharsets.UTF_16BE));
    }

    @SuppressWarnings("deprecation")
    @Override
    public InputStream getUnicodeStream(final String columnLabel) throws SQLException {
        return getUnicodeStream(findColumn(columnLabel));
    }

    @Override
    public URL getURL(final int columnIndex) throws SQLException {
        // A stored URL is returned as is; any other value is parsed from its toString, and a
        // MalformedURLException is wrapped in an SQLException.
        Object value = value(columnIndex);
        if (value == null || value instanceof URL) {
            return (URL) value;
        }
        try {
            return new URL(value.toString());
        } catch (MalformedURLException e) {
            throw new SQLException(e);
        }
    }

    @Override
    public URL getURL(final String columnLabel) throws SQLException {
        return getURL(findColumn(columnLabel));
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        // No warnings are ever recorded.
        return null;
    }

    @Override
    public void insertRow() throws SQLException {
        throw readOnly();
    }

    @Override
    public boolean isAfterLast() throws SQLException {
        checkOpen();
        // Reports false for an empty set even when afterLast() has been called, and true otherwise
        // once position reaches rows.size().
        return !rows.isEmpty() && position >= rows.size();
    }

    @Override
    public boolean isBeforeFirst() throws SQLException {
        checkOpen();
        // Like isAfterLast, this is false for an empty set even though position starts at -1.
        return !rows.isEmpty() && position < 0;
    }

    @Override
    public boolean isClosed() throws SQLException {
        return closed;
    }

    /**
     * Same empty-set rule as the other position tests.
     */
    @Override
    public boolean isFirst() throws SQLException {
        checkOpen();
        return !rows.isEmpty() && position == 0;
    }

    @Override
    public boolean isLast() throws SQLException {
        checkOpen();
        // The isEmpty check is needed because with no rows rows.size() - 1 is -1, which equals the
        // before-first position.
        return !rows.isEmpty() && position == rows.size() - 1;
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) throws SQLException {
        // Only the object itself is checked, so this is true exactly when unwrap(iface) would
        // return this.
        return iface.isInstance(this);
    }

    @Override
    public boolean last() throws SQLException {
        // Through absolute(-1): the last row if there is one; with no rows max(-1, -1) = -1 leaves
        // the cursor before first and returns false.
        return absolute(-1);
    }

    @Override
    public void moveToCurrentRow() throws SQLException {
    }

    @Override
    public void moveToInsertRow() throws SQLException {
        throw readOnly();
    }

    @Override
    public boolean next() throws SQLException {
        // Stops at rows.size(), so further calls past the end leave the cursor after last. With 2
        // rows the position goes -1, 0, 1, 2 (false), then stays at 2.
        checkOpen();
        if (position < rows.size()) {
            position++;
        }
        return isOnRow();
    }

    @Override
    public boolean previous() throws SQLException {
        // Stops at -1, so calling it before the first row leaves the cursor there and returns
        // false.
        checkOpen();
        if (position >= 0) {
            position--;
        }
        return isOnRow();
    }

    @Override
    public void refreshRow() throws SQLException {
    }

    @Override
    public boolean relative(final int rows) throws SQLException {
        checkOpen();
        position = Math.max(-1, Math.min(this.rows.size(), position + rows));
        return isOnRow();
    }

    @Override
    public boolean rowDeleted() throws SQLException {
        return false;
    }

    @Override
    public boolean rowInserted() throws SQLException {
        return false;
    }

    @Override
    public boolean rowUpdated() throws SQLException {
        return false;
    }

    @Override
    public void setFetchDirection(final int direction) throws SQLException {
        fetchDirection = direction;
    }

    @Override
    public void setFetchSize(final int rows) throws SQLException {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return (T) this;
        }
        throw new SQLException("Not a wrapper for " + iface.getName());
    }

    @Override
    public void updateRow() throws SQLException {
        throw readOnly();
    }

    @Override
    public boolean wasNull() throws SQLException {
        return wasNull;
    }

    /**
     * Each updateXxx overload from here to the end of the public methods throws the same read-only
     * SQLFeatureNotSupportedException.
     */
    @Override
    public void updateArray(final String columnLabel, final Array x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateArray(final int columnIndex, final Array x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateAsciiStream(final String columnLabel, final InputStream x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateAsciiStream(final int columnIndex, final InputStream x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateAsciiStream(final String columnLabel, final InputStream x, final int length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateAsciiStream(final String columnLabel, final InputStream x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateAsciiStream(final int columnIndex, final InputStream x, final int length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateAsciiStream(final int columnIndex, final InputStream x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBigDecimal(final String columnLabel, final BigDecimal x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBigDecimal(final int columnIndex, final BigDecimal x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBinaryStream(final String columnLabel, final InputStream x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBinaryStream(final int columnIndex, final InputStream x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBinaryStream(final String columnLabel, final InputStream x, final int length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBinaryStream(final String columnLabel, final InputStream x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBinaryStream(final int columnIndex, final InputStream x, final int length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBinaryStream(final int columnIndex, final InputStream x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBlob(final String columnLabel, final InputStream x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBlob(final String columnLabel, final Blob x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBlob(final int columnIndex, final InputStream x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBlob(final int columnIndex, final Blob x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBlob(final String columnLabel, final InputStream x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBlob(final int columnIndex, final InputStream x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBoolean(final String columnLabel, final boolean x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBoolean(final int columnIndex, final boolean x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateByte(final String columnLabel, final byte x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateByte(final int columnIndex, final byte x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBytes(final String columnLabel, final byte[] x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateBytes(final int columnIndex, final byte[] x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateCharacterStream(final String columnLabel, final Reader x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateCharacterStream(final int columnIndex, final Reader x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateCharacterStream(final String columnLabel, final Reader x, final int length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateCharacterStream(final String columnLabel, final Reader x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateCharacterStream(final int columnIndex, final Reader x, final int length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateCharacterStream(final int columnIndex, final Reader x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateClob(final String columnLabel, final Reader x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateClob(final String columnLabel, final Clob x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateClob(final int columnIndex, final Reader x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateClob(final int columnIndex, final Clob x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateClob(final String columnLabel, final Reader x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateClob(final int columnIndex, final Reader x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateDate(final String columnLabel, final Date x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateDate(final int columnIndex, final Date x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateDouble(final String columnLabel, final double x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateDouble(final int columnIndex, final double x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateFloat(final String columnLabel, final float x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateFloat(final int columnIndex, final float x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateInt(final String columnLabel, final int x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateInt(final int columnIndex, final int x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateLong(final String columnLabel, final long x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateLong(final int columnIndex, final long x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNCharacterStream(final String columnLabel, final Reader x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNCharacterStream(final int columnIndex, final Reader x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNCharacterStream(final String columnLabel, final Reader x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNCharacterStream(final int columnIndex, final Reader x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNClob(final String columnLabel, final Reader x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNClob(final String columnLabel, final NClob x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNClob(final int columnIndex, final Reader x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNClob(final int columnIndex, final NClob x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNClob(final String columnLabel, final Reader x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNClob(final int columnIndex, final Reader x, final long length) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNString(final String columnLabel, final String x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNString(final int columnIndex, final String x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNull(final String columnLabel) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateNull(final int columnIndex) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateObject(final String columnLabel, final Object x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateObject(final int columnIndex, final Object x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateObject(final String columnLabel, final Object x, final int scaleOrLength) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateObject(final String columnLabel, final Object x, final SQLType targetSqlType) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateObject(final int columnIndex, final Object x, final int scaleOrLength) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateObject(final int columnIndex, final Object x, final SQLType targetSqlType) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateObject(final String columnLabel, final Object x, final SQLType targetSqlType, final int scaleOrLength) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateObject(final int columnIndex, final Object x, final SQLType targetSqlType, final int scaleOrLength) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateRef(final String columnLabel, final Ref x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateRef(final int columnIndex, final Ref x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateRowId(final String columnLabel, final RowId x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateRowId(final int columnIndex, final RowId x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateSQLXML(final String columnLabel, final SQLXML x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateSQLXML(final int columnIndex, final SQLXML x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateShort(final String columnLabel, final short x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateShort(final int columnIndex, final short x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateString(final String columnLabel, final String x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateString(final int columnIndex, final String x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateTime(final String columnLabel, final Time x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateTime(final int columnIndex, final Time x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateTimestamp(final String columnLabel, final Timestamp x) throws SQLException {
        throw readOnly();
    }

    @Override
    public void updateTimestamp(final int columnIndex, final Timestamp x) throws SQLException {
        throw readOnly();
    }

    /**
     * Guards navigation and column reads; value() calls it first, so every getter fails once the
     * set is closed.
     */
    private void checkOpen() throws SQLException {
        if (closed) {
            throw new SQLException("The result set is closed");
        }
    }

    /**
     * Callers pass only non-null values, since getClass is called on the value; the message names
     * the stored class and the requested type.
     */
    private SQLException conversion(final Object value, final Class<?> type) {
        return new SQLException("Cannot convert " + value.getClass().getName() + " to " + type.getName());
    }

    /**
     * Converts date-like values to an Instant for getDate, getTime and getTimestamp. LocalDateTime
     * and LocalDate are placed in the system default zone, LocalDate at its start of day. A Number
     * counts epoch milliseconds, so 0 gives 1970-01-01T00:00:00Z. Anything else throws with
     * Timestamp named as the target, whichever getter called it.
     */
    private Instant instant(final Object value) throws SQLException {
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).toInstant();
        } else if (value instanceof LocalDateTime) {
            return ((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant();
        } else if (value instanceof LocalDate) {
            return ((LocalDate) value).atStartOfDay(ZoneId.systemDefault()).toInstant();
        } else if (value instanceof OffsetDateTime) {
            return ((OffsetDateTime) value).toInstant();
        } else if (value instanceof Instant) {
            return (Instant) value;
        } else if (value instanceof Calendar) {
            return ((Calendar) value).toInstant();
        } else if (value instanceof Number) {
            return Instant.ofEpochMilli(((Number) value).longValue());
        }
        throw conversion(value, Timestamp.class);
    }

    private boolean isOnRow() {
        // With no rows this is never true, because no position can be both at least 0 and below 0.
        return position >= 0 && position < rows.size();
    }

    /**
     * Shared source for the primitive numeric getters, which then narrow. Strings are trimmed and
     * parsed as BigDecimal, so "1e3" gives 1000 and "abc" fails with a conversion error; true and
     * false become 1 and 0.
     */
    private Number number(final int columnIndex) throws SQLException {
        Object value = value(columnIndex);
        if (value == null) {
            return null;
        } else if (value instanceof Number) {
            return (Number) value;
        } else if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        } else if (value instanceof String) {
            try {
                return new BigDecimal(((String) value).trim());
            } catch (NumberFormatException e) {
                throw conversion(value, Number.class);
            }
        }
        throw conversion(value, Number.class);
    }

    /**
     * Shared by every method that would change data; the exception subtype marks an unsupported
     * feature rather than a data error.
     */
    private SQLException readOnly() {
        return new SQLFeatureNotSupportedException("Cached result sets are read-only");
    }

    /**
     * Checks run in a fixed order: closed, then cursor on a row, then the column index. The index
     * is checked against this row's array length, not the metadata's column count. wasNull is
     * written only after all three pass, so a failed read does not change it.
     */
    private Object value(final int columnIndex) throws SQLException {
        checkOpen();
        if (!isOnRow()) {
            throw new SQLException("The result set is not on a row");
        }
        Object[] row = rows.get(position);
        if (columnIndex < 1 || columnIndex > row.length) {
            throw new SQLException("Invalid column index: " + columnIndex);
        }
        Object value = row[columnIndex - 1];
        wasNull = value == null;
        return value;
    }

    /**
     * Returns the stored object only when it already is the requested type; type.cast passes null
     * through, so a null column gives null with wasNull set.
     */
    private <T> T valueAs(final int columnIndex, final Class<T> type) throws SQLException {
        Object value = value(columnIndex);
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        throw conversion(value, type);
    }

}
