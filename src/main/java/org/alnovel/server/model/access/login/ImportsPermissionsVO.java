/*
 * Holds the import types visible to the logged user, as a list stored and returned by reference,
 * and null until set.
 */
package org.alnovel.server.model.access.login;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.imports.ImportType;

/**
 * The permissions over imports of the logged user.
 */
public class ImportsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private List<ImportType> visibleTypes;

    public List<ImportType> getVisibleTypes() {
        return visibleTypes;
    }

    public void setVisibleTypes(final List<ImportType> visibleTypes) {
        this.visibleTypes = visibleTypes;
    }

}
