/*
 * Value object for a stored transaction authorization that adds only a comments string to
 * EntityVO. Its COMMENTS descriptor is separate from the one in TransactionAuthorizationDTO,
 * although both name a field "comments".
 */
package org.alnovel.model.banking.authorizations;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;

/**
 * Value object for transaction authorization.
 */
public class TransactionAuthorizationVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, TransactionAuthorizationVO> COMMENTS = new Property<>(TransactionAuthorizationVO.class, "comments", String.class);

    private String comments;

    public String getComments() {
        return comments;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }
}
