/*
 * Runs a stack of custom interceptor scripts around a service call. before runs each script's
 * BEFORE function from head to tail of the deque; afterSuccess and afterError run the AFTER
 * functions from tail to head after binding success, result and error. The first script's BEFORE
 * therefore runs first and its AFTER runs last, so the scripts nest like wrappers.
 */
package org.alnovel.impl;

import java.util.Deque;
import java.util.Iterator;

import org.alnovel.impl.system.CustomScriptAccessor;
import org.alnovel.model.system.scripts.ServiceInterceptorScriptFunction;

public class ServiceInterceptorsAccessorImpl implements ServiceInterceptorsAccessor {

    private Deque<CustomScriptAccessor> scripts;

    public ServiceInterceptorsAccessorImpl(Deque<CustomScriptAccessor> scripts) {
        this.scripts = scripts;
    }

    @Override
    public void afterError(Throwable err) {
        // On error, result is bound as null, so scripts can branch on success alone.
        runAfter(false, null, err);
    }

    @Override
    public void afterSuccess(Object result) {
        runAfter(true, result, null);
    }

    @Override
    public void before() {
        scripts.forEach(a -> a.run(ServiceInterceptorScriptFunction.BEFORE));
    }

    private void runAfter(boolean success, Object result, Throwable error) {
        Iterator<CustomScriptAccessor> it = scripts.descendingIterator();
        while (it.hasNext()) {
            // All three variables are bound on every call, so a script never sees values left over
            // from an earlier call.
            it.next().bind("success", success).bind("result", result).bind("error", error).run(ServiceInterceptorScriptFunction.AFTER);
        }
    }
}
