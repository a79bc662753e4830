package org.alnovel.model.access.tokens;

import org.alnovel.model.Bean;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;

/**
 * Data for searching tokens of a type.
 */
public class TokenSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean activate;
    private boolean create;
    private TokenQuery query;
    private TokenPrincipalTypeVO type;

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

    public void setQuery(final TokenQuery query) {
        this.query = query;
    }

    public void setType(final TokenPrincipalTypeVO type) {
        this.type = type;
    }

}
