package org.alnovel.model.system.imports;

import java.util.EnumSet;
import java.util.Set;

/**
 * Where imported files are searched: among the system imports, or among the imports of a user.
 */
public enum ImportSearchContext {
    SYSTEM(false),
    USER(true);

    private final boolean userSpecific;

    ImportSearchContext(final boolean userSpecific) {
        this.userSpecific = userSpecific;
    }

    /**
     * Returns the import types searched in this context
     */
    public Set<ImportType> getImportTypes() {
        final Set<ImportType> types = EnumSet.noneOf(ImportType.class);
        for (final ImportType type : ImportType.values()) {
            if (type.isUserSpecific() == userSpecific) {
                types.add(type);
            }
        }
        return types;
    }

    /**
     * Whether the imports of this context belong to a user
     */
    public boolean isUserSpecific() {
        return userSpecific;
    }
}
