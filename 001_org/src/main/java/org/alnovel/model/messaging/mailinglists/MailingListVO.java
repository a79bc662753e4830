package org.alnovel.model.messaging.mailinglists;

import org.alnovel.model.EntityVO;

/**
 * Value object for mailing list.
 */
public class MailingListVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public MailingListVO() {
    }

    public MailingListVO(final Long id) {
        setId(id);
    }
}
