/*
 * Holds what a token search for a single type needs: the principal type, a starting query, the
 * export formats, the user groups and two flags, activate and create. The flags share their names
 * with the fields of TokenPermissionsVO and default to false.
 */
package org.alnovel.model.access.tokens;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.groups.UserGroupVO;

/**
 * Data for searching tokens of a type.
 */
public class TokenSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean activate;
    private boolean create;
    /**
     * query is a TokenQuery whose own type filter is separate from the type field here, and this
     * bean does not keep the two in step.
     */
    private TokenQuery query;
    private TokenPrincipalTypeVO type;
    private List<ExportFormatVO> exportFormats;
    /**
     * groups is a List of UserGroupVO, while TokenQuery.groups is a Set of BasicGroupVO. Because
     * the collection types differ, one cannot be assigned to the other directly.
     */
    private List<UserGroupVO> groups;

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public List<UserGroupVO> getGroups() {
        return groups;
    }

    public TokenQuery getQuery() {
        return query;
    }

    public TokenPrincipalTypeVO getType() {
        return type;
    }

    public boolean isActivate() {
        return activate;
    }

    public boolean isCreate() {
        return create;
    }

    public void setActivate(final boolean activate) {
        this.activate = activate;
    }

    public void setCreate(final boolean create) {
        this.create = create;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setGroups(final List<UserGroupVO> groups) {
        this.groups = groups;
    }

    public void setQuery(final TokenQuery query) {
        this.query = query;
    }

    public void setType(final TokenPrincipalTypeVO type) {
        this.type = type;
    }

}
