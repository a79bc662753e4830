package org.alnovel.server.utils;

/**
 * Base of the parameter storages which keep their values as a JSON object.
 */
public abstract class JacksonParameterStorage {
}
