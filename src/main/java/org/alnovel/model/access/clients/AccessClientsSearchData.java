/*
 * Prepares an access client search: a query holding the current filter values, plus two lists of
 * principal types, managedTypes and visibleTypes.
 */
package org.alnovel.model.access.clients;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;

/**
 * Data for searching access clients.
 */
public class AccessClientsSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The two lists are independent fields, and nothing here compares them or removes duplicates.
     */
    private List<PrincipalTypeVO> managedTypes;
    /**
     * An AccessClientQuery whose status, type and user can be prefilled.
     */
    private AccessClientQuery query;
    private List<PrincipalTypeVO> visibleTypes;

    public List<PrincipalTypeVO> getManagedTypes() {
        return managedTypes;
    }

    public AccessClientQuery getQuery() {
        return query;
    }

    public List<PrincipalTypeVO> getVisibleTypes() {
        return visibleTypes;
    }

    public void setManagedTypes(final List<PrincipalTypeVO> managedTypes) {
        this.managedTypes = managedTypes;
    }

    public void setQuery(final AccessClientQuery query) {
        this.query = query;
    }

    public void setVisibleTypes(final List<PrincipalTypeVO> visibleTypes) {
        this.visibleTypes = visibleTypes;
    }

}
