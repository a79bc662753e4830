/*
 * Narrows a search of ad questions to a seller and an ad type on top of the shared
 * QueryParameters; both filters start null and are stored as given.
 */
package org.alnovel.model.marketplace.advertisements;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.users.users.UserVO;

/**
 * Query parameters for searching ad question.
 */
public class AdQuestionQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private UserVO seller;
    private AdType type;

    public UserVO getSeller() {
        return seller;
    }

    public AdType getType() {
        return type;
    }

    public void setSeller(final UserVO seller) {
        this.seller = seller;
    }

    public void setType(final AdType type) {
        this.type = type;
    }
}
