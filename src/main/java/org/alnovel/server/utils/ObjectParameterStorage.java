package org.alnovel.server.utils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

/**
 * Stores values by name: strings, numbers, booleans, dates, enums and objects.
 */
public interface ObjectParameterStorage {

    Boolean getBoolean(String name);

    Date getDate(String name);

    BigDecimal getDecimal(String name);

    <E extends Enum<E>> E getEnum(String name, Class<E> type);

    Integer getInteger(String name);

    Long getLong(String name);

    /**
     * Returns the names of the stored values
     */
    Set<String> getNames();

    /**
     * Returns the stored object, of the type it was stored with
     */
    <T> T getObject(String name);

    String getString(String name);

    /**
     * Whether a value is stored under the name
     */
    boolean has(String name);

    /**
     * Removes the value stored under the name
     */
    void remove(String name);

    void setBoolean(String name, Boolean value);

    void setDate(String name, Date value);

    void setDecimal(String name, BigDecimal value);

    <E extends Enum<E>> void setEnum(String name, E value);

    void setInteger(String name, Integer value);

    void setLong(String name, Long value);

    /**
     * Stores an object, keeping its type
     */
    void setObject(String name, Object value);

    void setString(String name, String value);
}
