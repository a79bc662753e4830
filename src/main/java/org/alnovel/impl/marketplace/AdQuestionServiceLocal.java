package org.alnovel.impl.marketplace;

import org.alnovel.entities.users.User;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.services.marketplace.AdQuestionService;

/**
 * Local extension of {@link AdQuestionService}, with the operations used by other services.
 */
public interface AdQuestionServiceLocal extends AdQuestionService {

    boolean isQuestionsEnabled(AdType adType, User user);

    /**
     * Returns whether the logged user may ask questions about ads of the given type
     */
    boolean canManageQuestionsAsBuyer(AdType adType);
}
