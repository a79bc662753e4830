/*
 * Holds the filters for a custom script search, on top of the shared query parameters: text to
 * look for in the content, a name and a script type. All three are nullable and stored as given.
 */
package org.alnovel.model.system.scripts;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for custom script.
 */
public class CustomScriptQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private String content;
    private String name;
    private ScriptType type;

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public ScriptType getType() {
        return type;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setType(final ScriptType type) {
        this.type = type;
    }
}
