package org.alnovel.impl.marketplace;

import org.alnovel.services.marketplace.AdQuestionService;
import org.alnovel.entities.users.User;
import org.alnovel.model.marketplace.advertisements.AdType;

/**
 * Local extension of {@link AdQuestionService}, with the operations used by other services.
 */
public interface AdQuestionServiceLocal extends AdQuestionService {
    boolean isQuestionsEnabled(AdType adType, User user);
}
