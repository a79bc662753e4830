/*
 * Pairs a Scope with a display text set separately; nothing here derives the text from the scope's
 * message key, so the two can disagree.
 */
package org.alnovel.model.access.oidcclients;

import org.alnovel.model.Bean;

/**
 * A scope, with its display text.
 */
public class ScopeVO extends Bean {

    private static final long serialVersionUID = 1L;

    private String display;
    private Scope scope;

    public String getDisplay() {
        return display;
    }

    public Scope getScope() {
        return scope;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setScope(final Scope scope) {
        this.scope = scope;
    }

}
