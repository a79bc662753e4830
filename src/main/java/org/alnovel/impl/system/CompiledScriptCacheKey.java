/*
 * Keys a compiled script cache by the set of script ids involved and the script function; equal
 * sets with the same function make equal keys, whatever the order the ids were added in.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;

import org.alnovel.model.system.scripts.ScriptFunction;

public class CompiledScriptCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;
    private Set<Long> ids;
    private ScriptFunction function;

    public CompiledScriptCacheKey(final Set<Long> ids, final ScriptFunction function) {
        this.ids = ids;
        this.function = function;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            final CompiledScriptCacheKey other = (CompiledScriptCacheKey) obj;
            return Objects.equals(function, other.function) && Objects.equals(ids, other.ids);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys share a hash.
        return Objects.hash(function, ids);
    }

    /**
     * Returns if the given script id matches this key
     */
    public boolean matches(final long id) {
        // Lets callers find every cached entry that includes a given script, so key ids {4, 9}
        // match 9 but not 5.
        return ids.contains(id);
    }

    @Override
    public String toString() {
        return "CompiledScriptCacheKey [ids=" + ids + ", function=" + function + "]";
    }

}
