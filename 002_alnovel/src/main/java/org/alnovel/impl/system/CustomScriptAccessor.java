package org.alnovel.impl.system;

import java.util.List;
import java.util.Map;

import org.alnovel.model.system.scripts.ScriptFunction;

/**
 * Runs the functions of a custom script, with bound variables.
 */
public interface CustomScriptAccessor {

    CustomScriptAccessor bind(String variable, Object object);

    CustomScriptAccessor bindAll(Map<String, ?> variables);

    <T> T run(Class<T> resultClass, ScriptFunction function);

    Object run();

    <T> List<T> runForList(Class<T> resultClass);

}
