/*
 * Search screen data for messages: the query, plus the send destinations and three category lists,
 * for managing, sending and viewing, that go with it.
 */
package org.alnovel.model.messaging.messages;

import java.util.List;
import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;

/**
 * Data for searching message.
 */
public class MessageSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    private MessageQuery query;
    /**
     * A Set, so each destination appears at most once, unlike the List of destinations in
     * SendMessageData.
     */
    private Set<MessageDestination> sendDestinations;
    /**
     * Three separate lists of the same element type; a category may appear in any number of them,
     * since nothing here relates the lists to one another.
     */
    private List<MessageCategoryVO> visibleManageCategories;
    private List<MessageCategoryVO> visibleSendCategories;
    private List<MessageCategoryVO> visibleViewCategories;

    public MessageQuery getQuery() {
        return query;
    }

    public Set<MessageDestination> getSendDestinations() {
        return sendDestinations;
    }

    public List<MessageCategoryVO> getVisibleManageCategories() {
        return visibleManageCategories;
    }

    public List<MessageCategoryVO> getVisibleSendCategories() {
        return visibleSendCategories;
    }

    public List<MessageCategoryVO> getVisibleViewCategories() {
        return visibleViewCategories;
    }

    /**
     * The setters keep the caller's references, so the query and the lists are shared, not copied.
     */
    public void setQuery(final MessageQuery query) {
        this.query = query;
    }

    public void setSendDestinations(final Set<MessageDestination> sendDestinations) {
        this.sendDestinations = sendDestinations;
    }

    public void setVisibleManageCategories(final List<MessageCategoryVO> visibleManageCategories) {
        this.visibleManageCategories = visibleManageCategories;
    }

    public void setVisibleSendCategories(final List<MessageCategoryVO> visibleSendCategories) {
        this.visibleSendCategories = visibleSendCategories;
    }

    public void setVisibleViewCategories(final List<MessageCategoryVO> visibleViewCategories) {
        this.visibleViewCategories = visibleViewCategories;
    }
}
