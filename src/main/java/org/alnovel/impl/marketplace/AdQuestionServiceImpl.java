/*
 * Handles questions asked on ads and the seller's answers. ask checks the text, requires a logged
 * user, persists the question and notifies the ad owner. answer stores an answer only once and
 * notifies the asker. search pages the unanswered questions on one seller's non-deleted ads of a
 * given type. remove lets non-admins delete only unanswered questions.
 */
package org.alnovel.impl.marketplace;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.marketplace.AdQuestion;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.QAdQuestion;
import org.alnovel.entities.marketplace.QBasicAd;
import org.alnovel.entities.users.User;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.users.MemberProductAccessor;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.marketplace.advertisements.AdQuestionQuery;
import org.alnovel.model.marketplace.advertisements.AdQuestionVO;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link AdQuestionService} interface.
 * @see AdQuestionService
 */
@Service
public class AdQuestionServiceImpl extends BaseServiceImpl implements AdQuestionServiceLocal {

    @Override
    public void answer(final Long id, final String answer) throws FrameworkException, IllegalActionException {
        // Empty answers and answers over 600 characters are rejected; the limit is passed into the
        // error message.
        if (StringUtils.isEmpty(answer) || answer.length() > 600) {
            throw new ValidationException(message(MarketplaceKeys.Advertisements.INVALID_ANSWER, 600));
        }
        final AdQuestion adQuestion = find(AdQuestion.class, id);
        // A set answer date marks the question as answered, so a second answer is refused.
        if (adQuestion.getAnswerDate() != null) {
            throw new IllegalActionException();
        }
        adQuestion.setAnswer(answer);
        adQuestion.setAnswerDate(DateHelper.now());
        notificationHandler.user(adQuestion.getOwner()).marketplaceBuyer().adQuestionAnswered(adQuestion.getAd(), adQuestion.getAd().getName(), adQuestion.getOwner());
    }

    @Override
    public Long ask(final BasicAdVO a, final String question) throws FrameworkException {
        // Empty questions and questions over 400 characters are rejected before the login check.
        if (StringUtils.isEmpty(question) || question.length() > 400) {
            throw new ValidationException(message(MarketplaceKeys.Advertisements.INVALID_QUESTION, 400));
        }
        final User loggedUser = getLoggedUser();
        if (loggedUser == null) {
            throw new IllegalActionException();
        }
        final BasicAd ad = conversionHandler.convert(BasicAd.class, a);
        final AdQuestion adQuestion = new AdQuestion();
        adQuestion.setAd(ad);
        adQuestion.setOwner(loggedUser);
        adQuestion.setQuestion(question);
        adQuestion.setQuestionDate(DateHelper.now());
        // Persisted before the seller is notified, and the id is read after persisting.
        persist(adQuestion);
        notificationHandler.user(ad.getOwner()).marketplaceSeller().adQuestionCreated(adQuestion, ad.getName(), loggedUser);
        return adQuestion.getId();
    }

    @Override
    public boolean canManageQuestionsAsBuyer(final AdType adType) {
        // Questions are asked by logged users who may view the ads of the type
        return getLoggedUser() != null && hasPermission(adType == AdType.ADVERTISEMENT ? Permission.USER_ADS_VIEW : Permission.USER_WEB_SHOP_VIEW);
    }

    @Override
    public boolean isQuestionsEnabled(final AdType adType, final User user) {
        // Checks the permissions of the given user's member products, not those of the logged
        // user. Any other ad type, including null, raises an exception.
        final MemberProductAccessor productsAccessor = productsHandler.getAccessor(user).member();
        if (adType == AdType.ADVERTISEMENT) {
            return productsAccessor.hasPermission(Permission.MY_AD_QUESTIONS_ENABLE);
        } else if (adType == AdType.WEB_SHOP) {
            return productsAccessor.hasPermission(Permission.MY_WEB_SHOP_QUESTIONS_ENABLE);
        } else {
            throw new IllegalArgumentException("Unknown ad type: " + adType);
        }
    }

    @Override
    public List<AdQuestionVO> list(final BasicAdVO ad) {
        // Uses the id carried by the VO and falls back to converting it to an entity only when the
        // id is null; results are newest first.
        final Long adId = ad.getId() != null ? ad.getId() : conversionHandler.convert(BasicAd.class, ad).getId();
        QAdQuestion qAdQuestion = QAdQuestion.adQuestion;
        return from(qAdQuestion)
                .where(qAdQuestion.ad().id.eq(adId))
                .orderBy(qAdQuestion.questionDate.desc())
                .list(AdQuestionVO.class, qAdQuestion);
    }

    @Override
    public AdQuestionVO load(final Long id) throws FrameworkException {
        AdQuestion adQuestion = find(AdQuestion.class, id);
        return conversionHandler.convert(AdQuestionVO.class, adQuestion);
    }

    @Override
    public void remove(final Long id) throws FrameworkException {
        final AdQuestion adQuestion = find(AdQuestion.class, id);
        // Admins may always remove; other users only while the answer is blank.
        if (!isAdmin() && !StringHelper.isBlank(adQuestion.getAnswer())) {
            throw new IllegalActionException();
        } else {
            remove(adQuestion);
        }
    }

    @Override
    public Page<AdQuestionVO> search(final AdQuestionQuery params) {
        // Seller and ad type are both required; a missing one fails with a bare
        // ValidationException.
        if (!QueryHelper.useParameter(params.getSeller()) || !QueryHelper.useParameter(params.getType())) {
            throw new ValidationException();
        }
        final QAdQuestion qAdQuestion = QAdQuestion.adQuestion;
        final QBasicAd ad = QBasicAd.basicAd;
        final User seller = conversionHandler.convert(User.class, params.getSeller());
        // The join on the ad excludes deleted ads; only unanswered questions are kept, newest
        // first, paged by the query parameters.
        return from(qAdQuestion)
                .innerJoin(ad).on(qAdQuestion.ad().eq(ad))
                .where(ad.deletedDate.isNull(), qAdQuestion.answerDate.isNull(), qAdQuestion.ad().owner().eq(seller), qAdQuestion.ad().discriminator.eq(params.getType()))
                .orderBy(qAdQuestion.questionDate.desc())
                .page(AdQuestionVO.class, params, qAdQuestion);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(QAdQuestion.adQuestion.ad().owner().network());
    }
}
