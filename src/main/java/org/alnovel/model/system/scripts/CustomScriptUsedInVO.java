/*
 * Names one place where a custom script is used, by its name and its kind, on top of the shared
 * entity value object. The kind is a CustomScriptUsedInType, the same type that UsesScript
 * implementers report.
 */
package org.alnovel.model.system.scripts;

import org.alnovel.model.EntityVO;

/**
 * Value object for custom script used in.
 */
public class CustomScriptUsedInVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private String name;
    private CustomScriptUsedInType scriptUsedInType;

    public String getName() {
        return name;
    }

    public CustomScriptUsedInType getScriptUsedInType() {
        return scriptUsedInType;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setScriptUsedInType(final CustomScriptUsedInType scriptUsedInType) {
        this.scriptUsedInType = scriptUsedInType;
    }
}
