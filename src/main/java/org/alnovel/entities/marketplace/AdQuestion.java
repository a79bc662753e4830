/*
 * Persists a question asked about an ad, together with its optional answer and the time of each,
 * in the ad_questions table. The ad and the asking user are both required many-to-one links
 * fetched lazily. The question's network is not stored; it is taken from its ad.
 */
package org.alnovel.entities.marketplace;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;

@Entity
@Table(name = "ad_questions")
public class AdQuestion extends BaseEntity
 {

    private static final long serialVersionUID = 5970719264267376804L;

    /**
     * The 400-character bound on the question and the 600-character bound on the answer exist only
     * in the column mappings, and no length check is made in this class.
     */
    @Basic
    @Column(name = "question", length = 400)
    private String question;

    @Basic
    @Column(name = "answer", length = 600)
    private String answer;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ad_id", nullable = false)
    private BasicAd ad;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "question_date")
    private Date questionDate;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "answer_date")
    private Date answerDate;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id",nullable = false)
    private User owner;

    public BasicAd getAd() {
        return ad;
    }

    public String getAnswer() {
        return answer;
    }

    public Date getAnswerDate() {
        return answerDate;
    }

    @Override
    public Network getNetwork() {
        // Delegates to the ad association, so the ad must be set before this is called, and on a
        // loaded question it reads through the lazily fetched ad.
        return ad.getNetwork();
    }

    public User getOwner() {
        return owner;
    }

    public String getQuestion() {
        return question;
    }

    public Date getQuestionDate() {
        return questionDate;
    }

    public void setAd(final BasicAd ad) {
        this.ad = ad;
    }

    public void setAnswer(final String answer) {
        this.answer = answer;
    }

    public void setAnswerDate(final Date answerDate) {
        this.answerDate = answerDate;
    }

    public void setOwner(final User owner) {
        this.owner = owner;
    }

    public void setQuestion(final String question) {
        this.question = question;
    }

    public void setQuestionDate(final Date questionDate) {
        this.questionDate = questionDate;
    }

}
