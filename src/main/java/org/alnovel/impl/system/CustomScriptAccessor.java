package org.alnovel.impl.system;

import java.util.List;
import java.util.Map;

import org.alnovel.model.system.scripts.ScriptFunction;

/**
 * Runs the functions of a custom script, with bound variables. Without a function, the default
 * function of the script is run.
 */
public interface CustomScriptAccessor {

    CustomScriptAccessor bind(String variable, Object object);

    CustomScriptAccessor bindAll(Map<String, ?> variables);

    Object run();

    <T> T run(Class<T> resultClass);

    <T> T run(Class<T> resultClass, ScriptFunction function);

    Object run(ScriptFunction function);

    <T> List<T> runForList(Class<T> resultClass);

    <T> List<T> runForList(Class<T> resultClass, ScriptFunction function);

}
