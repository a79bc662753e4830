/*
 * Holds one question on an ad: the ad, the question text and date, the answer text and date, and
 * an owner user. Static Property constants describe each field by name and type, and the id
 * constructor sets only the id from EntityVO, leaving the rest null.
 */
package org.alnovel.model.marketplace.advertisements;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for ad question.
 */
public class AdQuestionVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor repeats its field name as a string, e.g. "answerDate" for answerDate, so
     * renaming a field means editing its string too.
     */
    public static final Property<BasicAdVO, AdQuestionVO> AD = new Property<>(AdQuestionVO.class, "ad", BasicAdVO.class);
    public static final Property<String, AdQuestionVO> ANSWER = new Property<>(AdQuestionVO.class, "answer", String.class);
    public static final Property<DateTime, AdQuestionVO> ANSWER_DATE = new Property<>(AdQuestionVO.class, "answerDate", DateTime.class);
    public static final Property<UserVO, AdQuestionVO> OWNER = new Property<>(AdQuestionVO.class, "owner", UserVO.class);
    public static final Property<String, AdQuestionVO> QUESTION = new Property<>(AdQuestionVO.class, "question", String.class);
    public static final Property<DateTime, AdQuestionVO> QUESTION_DATE = new Property<>(AdQuestionVO.class, "questionDate", DateTime.class);

    private BasicAdVO ad;
    /**
     * Answer and answerDate are separate fields; nothing here keeps them both set or both null.
     */
    private String answer;
    private DateTime answerDate;
    private UserVO owner;
    private String question;
    private DateTime questionDate;

    public AdQuestionVO() {
    }

    /**
     * Sets only the id through setId, e.g. new AdQuestionVO(5L) has id 5 with a null question and
     * answer.
     */
    public AdQuestionVO(final Long id) {
        setId(id);
    }

    public BasicAdVO getAd() {
        return ad;
    }

    public String getAnswer() {
        return answer;
    }

    public DateTime getAnswerDate() {
        return answerDate;
    }

    public UserVO getOwner() {
        return owner;
    }

    public String getQuestion() {
        return question;
    }

    public DateTime getQuestionDate() {
        return questionDate;
    }

    public void setAd(final BasicAdVO ad) {
        this.ad = ad;
    }

    public void setAnswer(final String answer) {
        this.answer = answer;
    }

    public void setAnswerDate(final DateTime answerDate) {
        this.answerDate = answerDate;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setQuestion(final String question) {
        this.question = question;
    }

    public void setQuestionDate(final DateTime questionDate) {
        this.questionDate = questionDate;
    }
}
