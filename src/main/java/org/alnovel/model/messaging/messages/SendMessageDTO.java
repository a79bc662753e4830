/*
 * Editable request for sending a message: subject, body, category, destination, an optional reply
 * target id, and recipient sets of groups and users. The scalar fields get Property constants and
 * the two sets get SetProperty constants that declare their element types, so every field except
 * replyToId has a typed handle.
 */
package org.alnovel.model.messaging.messages;

import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data used to create or edit send message.
 */
public class SendMessageDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each name string repeats a field name and the compiler does not check it, so renaming a
     * field leaves its constant pointing at the old name unless the string is edited too.
     */
    public static final Property<String, SendMessageDTO> BODY = new Property<>(SendMessageDTO.class, "body", String.class);
    public static final Property<MessageCategoryVO, SendMessageDTO> CATEGORY = new Property<>(SendMessageDTO.class, "category", MessageCategoryVO.class);
    public static final Property<MessageDestination, SendMessageDTO> DESTINATION = new Property<>(SendMessageDTO.class, "destination", MessageDestination.class);
    public static final Property<String, SendMessageDTO> SUBJECT = new Property<>(SendMessageDTO.class, "subject", String.class);
    /**
     * Declared with the element class, BasicGroupVO or UserVO, rather than Set.
     */
    public static final SetProperty<BasicGroupVO, SendMessageDTO> TO_GROUPS = new SetProperty<>(SendMessageDTO.class, "toGroups", BasicGroupVO.class);
    public static final SetProperty<UserVO, SendMessageDTO> TO_USERS = new SetProperty<>(SendMessageDTO.class, "toUsers", UserVO.class);

    private String body;
    private MessageCategoryVO category;
    private MessageDestination destination;
    /**
     * A Long, so it can be null, which is distinct from any id; it has no Property constant.
     */
    private Long replyToId;
    private String subject;
    /**
     * The sets drop duplicates according to the element type's equals; the setters store the
     * caller's set, not a copy.
     */
    private Set<BasicGroupVO> toGroups;
    private Set<UserVO> toUsers;

    public String getBody() {
        return body;
    }

    public MessageCategoryVO getCategory() {
        return category;
    }

    public MessageDestination getDestination() {
        return destination;
    }

    public Long getReplyToId() {
        return replyToId;
    }

    public String getSubject() {
        return subject;
    }

    public Set<BasicGroupVO> getToGroups() {
        return toGroups;
    }

    public Set<UserVO> getToUsers() {
        return toUsers;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setCategory(final MessageCategoryVO category) {
        this.category = category;
    }

    public void setDestination(final MessageDestination destination) {
        this.destination = destination;
    }

    public void setReplyToId(final Long replyToId) {
        this.replyToId = replyToId;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public void setToGroups(final Set<BasicGroupVO> toGroups) {
        this.toGroups = toGroups;
    }

    public void setToUsers(final Set<UserVO> toUsers) {
        this.toUsers = toUsers;
    }
}
