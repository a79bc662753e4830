/*
 * Form data for composing a message: the editable DTO plus the choices offered with it
 * (categories, destinations, groups), a recipient limit, a preset target user, and the subject,
 * body, date and sender of the message being replied to.
 */
package org.alnovel.model.messaging.messages;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Data for send message.
 */
public class SendMessageData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<MessageCategoryVO> categories;
    /**
     * A List of destinations here, whereas MessageSearchData keeps send destinations in a Set, so
     * the type does not exclude duplicates.
     */
    private List<MessageDestination> destinations;
    private SendMessageDTO dto;
    /**
     * Primitive int that reads 0 until set; nothing in this class compares it with the size of the
     * DTO's recipient sets.
     */
    private int maxRecipients;
    /**
     * Holds GroupVO, while the DTO's toGroups set holds BasicGroupVO.
     */
    private List<GroupVO> possibleGroups;
    private String repliedBody;
    /**
     * Uses DateTime, while MessageVO stores its date as java.util.Date. The replied fields are
     * independent references; nothing here checks that they describe the same message or match the
     * DTO's replyToId.
     */
    private DateTime repliedDate;
    private UserVO repliedFrom;
    private String repliedSubject;
    private UserVO toUser;

    public List<MessageCategoryVO> getCategories() {
        return categories;
    }

    public List<MessageDestination> getDestinations() {
        return destinations;
    }

    public SendMessageDTO getDto() {
        return dto;
    }

    public int getMaxRecipients() {
        return maxRecipients;
    }

    public List<GroupVO> getPossibleGroups() {
        return possibleGroups;
    }

    public String getRepliedBody() {
        return repliedBody;
    }

    public DateTime getRepliedDate() {
        return repliedDate;
    }

    public UserVO getRepliedFrom() {
        return repliedFrom;
    }

    public String getRepliedSubject() {
        return repliedSubject;
    }

    public UserVO getToUser() {
        return toUser;
    }

    public void setCategories(final List<MessageCategoryVO> categories) {
        this.categories = categories;
    }

    public void setDestinations(final List<MessageDestination> destinations) {
        this.destinations = destinations;
    }

    public void setDto(final SendMessageDTO dto) {
        this.dto = dto;
    }

    public void setMaxRecipients(final int maxRecipients) {
        this.maxRecipients = maxRecipients;
    }

    public void setPossibleGroups(final List<GroupVO> possibleGroups) {
        this.possibleGroups = possibleGroups;
    }

    public void setRepliedBody(final String repliedBody) {
        this.repliedBody = repliedBody;
    }

    public void setRepliedDate(final DateTime repliedDate) {
        this.repliedDate = repliedDate;
    }

    public void setRepliedFrom(final UserVO repliedFrom) {
        this.repliedFrom = repliedFrom;
    }

    public void setRepliedSubject(final String repliedSubject) {
        this.repliedSubject = repliedSubject;
    }

    public void setToUser(final UserVO toUser) {
        this.toUser = toUser;
    }
}
