/*
 * Search filter for messages with eight optional criteria, ranging from box and category to
 * free-text keywords and a conversation id. Each field is a reference type, so every criterion can
 * be null, and the setters store values without validation.
 */
package org.alnovel.model.messaging.messages;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for searching message.
 */
public class MessageQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private MessageCategoryVO category;
    /**
     * A Long, not a long, so an unset conversation id is null rather than 0.
     */
    private Long conversationId;
    /**
     * One of BROKERED, GROUP, SYSTEM or USER, or null.
     */
    private MessageDestination destination;
    /**
     * Raw text as given; no trimming or splitting happens here.
     */
    private String keywords;
    /**
     * One of INBOX, SENT_ITEMS or TRASH, or null.
     */
    private MessageBox messageBox;
    /**
     * Nullable Boolean, which gives three states: true, false or unset.
     */
    private Boolean onlyUnread;
    /**
     * Shared by reference with whoever passed the period in.
     */
    private DatePeriodDTO period;
    private UserVO user;

    public MessageCategoryVO getCategory() {
        return category;
    }

    public Long getConversationId() {
        return conversationId;
    }

    public MessageDestination getDestination() {
        return destination;
    }

    public String getKeywords() {
        return keywords;
    }

    public MessageBox getMessageBox() {
        return messageBox;
    }

    public Boolean getOnlyUnread() {
        return onlyUnread;
    }

    public DatePeriodDTO getPeriod() {
        return period;
    }

    public UserVO getUser() {
        return user;
    }

    public void setCategory(final MessageCategoryVO category) {
        this.category = category;
    }

    public void setConversationId(final Long conversationId) {
        this.conversationId = conversationId;
    }

    public void setDestination(final MessageDestination destination) {
        this.destination = destination;
    }

    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    public void setMessageBox(final MessageBox messageBox) {
        this.messageBox = messageBox;
    }

    public void setOnlyUnread(final Boolean onlyUnread) {
        this.onlyUnread = onlyUnread;
    }

    public void setPeriod(final DatePeriodDTO period) {
        this.period = period;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
