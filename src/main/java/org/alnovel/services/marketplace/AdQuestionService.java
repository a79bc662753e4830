/*
 * Questions on ads on the base Service contract: asking, answering, listing, loading, removing and
 * searching.
 */
package org.alnovel.services.marketplace;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.marketplace.advertisements.AdQuestionQuery;
import org.alnovel.model.marketplace.advertisements.AdQuestionVO;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.services.Service;
import org.alnovel.utils.Page;

/**
 * Service for ad question.
 */
public interface AdQuestionService extends Service {

    /**
     * Answers a question by id, and declares IllegalActionException as well as FrameworkException.
     */
    void answer(Long id, String answer) throws FrameworkException, IllegalActionException;

    /**
     * Asks a question on an ad and returns a Long.
     */
    Long ask(BasicAdVO ad, String question) throws FrameworkException;

    List<AdQuestionVO> list(BasicAdVO ad);

    AdQuestionVO load(Long id) throws FrameworkException;

    void remove(Long id) throws FrameworkException;

    /**
     * Returns one Page of questions.
     */
    Page<AdQuestionVO> search(AdQuestionQuery params);
}
