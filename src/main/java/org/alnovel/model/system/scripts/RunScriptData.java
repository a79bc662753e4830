/*
 * Carries the data for running a script directly: a list of library script value objects, stored
 * and returned by reference.
 */
package org.alnovel.model.system.scripts;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * Data of run script.
 */
public class RunScriptData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<CustomScriptVO> libraries;

    public List<CustomScriptVO> getLibraries() {
        return libraries;
    }

    public void setLibraries(final List<CustomScriptVO> libraries) {
        this.libraries = libraries;
    }
}
