package org.alnovel.model.marketplace.advertisements;

import org.alnovel.model.EntityVO;

/**
 * Value object for ad question.
 */
public class AdQuestionVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public AdQuestionVO() {
    }

    public AdQuestionVO(final Long id) {
        setId(id);
    }
}
