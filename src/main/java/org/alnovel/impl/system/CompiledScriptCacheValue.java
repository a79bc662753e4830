/*
 * Pairs a compiled script with a parameters string; both are set once in the constructor and only
 * read through the getters.
 */
package org.alnovel.impl.system;

import javax.script.CompiledScript;

public class CompiledScriptCacheValue {
    private CompiledScript compiledScript;
    private String parameters;

    public CompiledScriptCacheValue(CompiledScript compiledScript, String parameters) {
        this.compiledScript = compiledScript;
        this.parameters = parameters;
    }

    public CompiledScript getCompiledScript() {
        return compiledScript;
    }

    public String getParameters() {
        return parameters;
    }
}
