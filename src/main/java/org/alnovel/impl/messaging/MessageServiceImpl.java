/*
 * Implements the messaging service: opening, counting, listing, sending, trashing, restoring and
 * removing messages, either for the logged user or, for admins, on behalf of the system. Listing
 * and counting all go through search. search builds one query over incoming, outgoing or trashed
 * messages and narrows it by the caller's role, visible groups, allowed categories and the query's
 * filters. countUnreadMessages, doCountNewMessages and getConversationOf all build a MessageQuery
 * and call search, so they inherit its visibility rules. send stores one outgoing copy for the
 * sender, then creates the incoming copies for the system or the recipients, and finally wakes the
 * background task runner.
 */
package org.alnovel.impl.messaging;

import com.querydsl.core.types.dsl.BooleanExpression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.messaging.IncomingMessage;
import org.alnovel.entities.messaging.Message;
import org.alnovel.entities.messaging.MessageCategory;
import org.alnovel.entities.messaging.OutgoingMessage;
import org.alnovel.entities.messaging.QIncomingMessage;
import org.alnovel.entities.messaging.QMessage;
import org.alnovel.entities.messaging.QOutgoingMessage;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QGroup;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionRecurringTask;
import org.alnovel.impl.utils.tasks.RecurringTaskHandler;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.ConstraintViolatedOnRemoveException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.messaging.messages.DetailedMessageVO;
import org.alnovel.model.messaging.messages.IncomingMessageVO;
import org.alnovel.model.messaging.messages.MessageBox;
import org.alnovel.model.messaging.messages.MessageData;
import org.alnovel.model.messaging.messages.MessageDestination;
import org.alnovel.model.messaging.messages.MessageOwner;
import org.alnovel.model.messaging.messages.MessageQuery;
import org.alnovel.model.messaging.messages.MessageSearchData;
import org.alnovel.model.messaging.messages.MessageVO;
import org.alnovel.model.messaging.messages.MessagesStatusVO;
import org.alnovel.model.messaging.messages.OutgoingMessageVO;
import org.alnovel.model.messaging.messages.SendMessageDTO;
import org.alnovel.model.messaging.messages.SendMessageData;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.security.messaging.MessageServiceSecurity;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation for {@link MessageService}
 */
@Service
public class MessageServiceImpl extends BaseServiceImpl implements MessageServiceLocal {

    /**
     * Maps each stored message entity class to the VO class that search converts it into. It is
     * filled once in the static block and wrapped read-only.
     */
    private static final Map<Class<? extends Message>, Class<? extends DetailedMessageVO>> VO_TYPE_MAPPING;

    static {
        Map<Class<? extends Message>, Class<? extends DetailedMessageVO>> map = new HashMap<>();
        map.put(IncomingMessage.class, IncomingMessageVO.class);
        map.put(OutgoingMessage.class, OutgoingMessageVO.class);
        VO_TYPE_MAPPING = Collections.unmodifiableMap(map);
    }

    @Autowired
    private RecurringTaskHandler recurringTaskHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private RichTextHandler richTextHandler;
    @Autowired
    private MessageCategoryServiceLocal messageCategoryService;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private MessageServiceSecurity messageServiceSecurity;

    /**
     * Both send checks only delegate to the security helper; nothing else is consulted here.
     */
    @Override
    public boolean canSendInviteMessage() {
        return messageServiceSecurity.canSendInviteMessage();
    }

    @Override
    public boolean canSendMessage(final User toUser) {
        return messageServiceSecurity.canSendMessage(toUser);
    }

    /**
     * Counts inbox messages dated from the user's last view onwards, read or not; see
     * doCountNewMessages for how the period is built.
     */
    @Override
    public int countNewMessages() {
        return doCountNewMessages().getFirst();
    }

    @Override
    public int countUnreadMessages() {
        // A count-only inbox query limited to unread messages. It goes through search, so the
        // number follows the same visibility rules as an inbox listing.
        MessageQuery query = new MessageQuery();
        query.setCountOnly();
        query.setMessageBox(MessageBox.INBOX);
        query.setOnlyUnread(true);
        return search(query).getTotalCount();
    }

    @Override
    public MessageData getData(final Long messageId) throws FrameworkException {
        // Opening a message marks it read as a side effect, including when the message is a sent
        // one.
        Message msg = find(Message.class, messageId);
        msg.setRead(true);

        Class<? extends DetailedMessageVO> voClass;
        // Any message that isn't outgoing is converted as incoming, matching the two entity
        // classes in VO_TYPE_MAPPING.
        if (msg instanceof OutgoingMessage) {
            voClass = OutgoingMessageVO.class;
        } else {
            voClass = IncomingMessageVO.class;
        }
        DetailedMessageVO voMsg = conversionHandler.convert(voClass, msg);

        MessageData data = new MessageData();
        data.setMessage(voMsg);
        // The trash state decides the actions. A message with a removal time can be restored or
        // removed for good; otherwise it can only be moved to trash. Only incoming messages can be
        // answered.
        boolean removed = msg.isRemoved();
        data.setCanMarkUnread(true);
        data.setCanMoveToTrash(!removed);
        data.setCanRestore(removed);
        data.setCanRemove(removed);
        data.setCanReply(msg instanceof IncomingMessage);

        // The conversation is sorted newest first. When it contains the opened message, that
        // message's index is its place in the thread: in a thread of three where it is the middle
        // one, replyPosition is 1. indexOf gives -1 when the message isn't in the list, e.g. when
        // it has no conversation id and the list is empty. Removing it afterwards leaves only the
        // other messages as replies.
        List<MessageVO> conversation = getConversationOf(msg);
        voMsg.setReplyPosition(conversation.indexOf(voMsg));
        conversation.remove(voMsg);
        data.setReplies(conversation);
        return data;
    }

    @Override
    public MessagesStatusVO getMessagesStatus() {
        // Without a logged basic user no status is built and no query runs.
        if (getLoggedBasicUser() == null) {
            return null;
        }
        int unreadMessagesCount = countUnreadMessages();
        // The pair holds the new-message count and the last view date that bounded it. That date
        // may be null, and then every inbox message counted as new.
        Pair<Integer, Date> data = doCountNewMessages();
        MessagesStatusVO status = new MessagesStatusVO();
        status.setUnreadMessages(unreadMessagesCount);
        status.setNewMessages(data.getFirst());
        status.setLastViewDate(toDateTime(data.getSecond()));
        return status;
    }

    @Override
    public MessageSearchData getSearchData() {
        MessageSearchData data = new MessageSearchData();
        ProductsAccessor productsAccessor = getSessionData().getProducts();

        // Sending directly to users is always offered; the other destinations are added below
        // according to the role.
        Set<MessageDestination> sendDestinations = EnumSet.noneOf(MessageDestination.class);
        sendDestinations.add(MessageDestination.USER);

        if (isAdmin()) {
            // Admin: view, manage and send
            data.setVisibleViewCategories(conversionHandler.convertList(MessageCategoryVO.class, productsAccessor.admin().getViewMessagesSentToSysWithCat()));
            data.setVisibleManageCategories(conversionHandler.convertList(MessageCategoryVO.class, productsAccessor.admin().getManageMessagesSentToSysWithCat()));
            data.setVisibleSendCategories(conversionHandler.convertList(MessageCategoryVO.class, productsAccessor.admin().getSendMessagesFromSysWithCat()));
            sendDestinations.add(MessageDestination.GROUP);
        } else {
            // Member: send only
            List<MessageCategoryVO> visibleSendCategories = conversionHandler.convertList(MessageCategoryVO.class, productsAccessor.member().getSendMessagesToAdmin());
            data.setVisibleSendCategories(visibleSendCategories);
            // Members get the system destination only when their products allow at least one
            // category for messages sent to the administration.
            if (CollectionHelper.isNotEmpty(visibleSendCategories)) {
                sendDestinations.add(MessageDestination.SYSTEM);
            }
            if (isBroker()) {
                // Send to brokered users
                sendDestinations.add(MessageDestination.BROKERED);
            }
        }

        // The search form starts on the inbox.
        MessageQuery query = QueryHelper.newQuery(MessageQuery.class);
        query.setMessageBox(MessageBox.INBOX);
        data.setQuery(query);

        data.setSendDestinations(sendDestinations);

        return data;
    }

    @Override
    public SendMessageData getSendData(final Long replyToMessageId, final UserLocatorVO userLocator) {
        // Basic info data
        SendMessageData data = new SendMessageData();
        // toUser stays null unless the replied message came from a user or the locator resolves to
        // one. That null decides between a free choice of destinations and one fixed recipient.
        User toUser = null;

        // DTO initial data
        SendMessageDTO dto = new SendMessageDTO();
        data.setDto(dto);

        boolean fromSystem = false;

        if (replyToMessageId != null) {
            // Replying
            dto.setReplyToId(replyToMessageId);
            // Replies can only target incoming messages. The original supplies the prefixed
            // subject, the quoted body with tags turned into URLs, the date, the sender and the
            // category.
            IncomingMessage originalMessage = find(IncomingMessage.class, replyToMessageId);

            // Retrieve subject
            dto.setSubject(message(MessagingKeys.Messages.REPLY_SUBJECT, originalMessage.getSubject()));

            // Prepare original message metadata
            UserVO repliedFrom;
            // A system message has no sender user, so a bare VO carrying the configured
            // application user name is shown as the sender.
            if (originalMessage.getFromOwner() == MessageOwner.SYSTEM) {
                repliedFrom = new UserVO();
                repliedFrom.setDisplay(getConfiguration().getApplicationUsername());
            } else {
                repliedFrom = conversionHandler.convert(UserVO.class, originalMessage.getFromUser());
            }
            data.setRepliedSubject(originalMessage.getSubject());
            data.setRepliedBody(richTextHandler.replaceTagsByUrls(originalMessage.getBody()));
            data.setRepliedDate(toDateTime(originalMessage.getDate()));
            data.setRepliedFrom(repliedFrom);

            // Category
            dto.setCategory(conversionHandler.convert(MessageCategoryVO.class, originalMessage.getCategory()));

            // Determine the destinations
            switch (originalMessage.getFromOwner()) {
                // Only the original's owner decides the target. A system owner means replying to
                // the system; a user owner means replying to that sender. Any other owner leaves
                // both unset, so the locator is tried next.
                case SYSTEM:
                    fromSystem = true;
                    break;
                case USER:
                    toUser = originalMessage.getFromUser();
                    break;
                default:
                    break;
            }
        }
        // The locator is used only when the reply didn't already fix a user, so for a reply to a
        // user's message it is ignored.
        if (toUser == null) {
            // Determine via user locator
            toUser = conversionHandler.convert(User.class, userLocator);
        }

        // Example: a reply to a system message with no locator ends here with SYSTEM as the only
        // destination, so no group list and no recipient cap are set.
        if (toUser == null) {
            // No specific user is being replied / specified - look for possible destinations
            if (fromSystem) {
                // Replied from system - just reply with the system also
                data.setDestinations(Collections.singletonList(MessageDestination.SYSTEM));
            } else {
                // No specific replying message, so use all allowed destinations
                data.setDestinations(messageServiceSecurity.getAllowedDestinations());
            }

            // When groups are a possible destination, retrieve the groups list
            if (data.getDestinations().contains(MessageDestination.GROUP)) {
                data.setPossibleGroups(conversionHandler.convertList(GroupVO.class, groupsHandler.accessibles().users().sorted()));
            }

            // Check max recipients
            if (data.getDestinations().contains(MessageDestination.USER)) {
                // The recipient cap only matters when users can be picked freely.
                data.setMaxRecipients(getMaxMessageRecipients());
            }
        } else {
            // A specific destination - can send only to this user
            UserVO userVo = conversionHandler.convert(UserVO.class, toUser);
            // With a known recipient, the DTO is prefilled with that user and the form is locked
            // to one USER recipient.
            dto.setToUsers(Collections.singleton(userVo));
            data.setMaxRecipients(1);
            data.setDestinations(Collections.singletonList(MessageDestination.USER));
            data.setToUser(userVo);
        }

        // If a message is being replied, the category is given, and cannot be changed
        if (replyToMessageId == null) {
            // This is a new message - list the possible categories
            data.setCategories(listCategories(toUser == null ? null : toUser.getId()));
        }
        // Categories were listed only for new messages, because a reply keeps the original's
        // category. For a non-admin writing to a specific user, listCategories gives an empty
        // list.
        return data;
    }

    @Override
    public void markAsRead(final Set<Long> messageIds, final boolean read) {
        // Each id is loaded and its read flag is set one by one; an empty set changes nothing.
        for (Long id : messageIds) {
            Message msg = find(Message.class, id);
            msg.setRead(read);
        }
    }

    @Override
    public void moveToTrash(final Set<Long> messageIds) {
        // One timestamp is taken up front, so every message trashed in this call gets the same
        // removal time. Inbox and sent-items searches leave out any message with a removal time.
        Date removeTime = DateHelper.now();
        for (Long id : messageIds) {
            Message msg = find(Message.class, id);
            msg.setRemovedAt(removeTime);
        }
    }

    @Override
    public void removeAll(final Set<Long> messageIds) {
        // A failure on any single removal is rethrown as a constraint violation. The flush
        // afterwards sends the pending deletes now, so violations raised by the database are also
        // reported that way, inside this call.
        for (Long id : messageIds) {
            Message msg = find(Message.class, id);
            try {
                entityManagerHandler.remove(msg, false);
            } catch (Exception e) {
                throw new ConstraintViolatedOnRemoveException(e);
            }
        }
        try {
            flush();
        } catch (Exception e) {
            throw new ConstraintViolatedOnRemoveException(e);
        }
    }

    @Override
    public void removeAll(final User user) {
        // Deletes every message owned by the given user. The query result is streamed into
        // processBatch, and each entity is removed through the raw entity manager handler.
        QMessage m = QMessage.message;
        processBatch(from(m).where(m.owner().id.eq(user.getId())).iterate(m),
                entity -> rawEntityManagerHandler.remove(entity, false));
    }

    @Override
    public void restoreAll(final Set<Long> messageIds) {
        // Clearing the removal time makes the messages show up again in inbox or sent-items
        // searches.
        for (Long id : messageIds) {
            Message msg = find(Message.class, id);
            msg.setRemovedAt(null);
        }
    }

    @Override
    public Page<MessageVO> search(final MessageQuery query) {
        // Admins whose products allow viewing no system-message categories get an empty page
        // before any query is built.
        ProductsAccessor productsAccessor = getSessionData().getProducts();
        // Verify scenarios that will return empty result
        if (getLoggedUser().isAdmin()) {
            if (CollectionUtils.isEmpty(productsAccessor.admin().getViewMessagesSentToSysWithCat())) {
                return PageImpl.empty();
            }
        }
        MessageBox messageBox = query.getMessageBox();
        User loggedUser = getLoggedUser();

        // Visible groups bound what admins see in every box. An admin with none gets an empty
        // page; members go on regardless.
        Set<Group> visibleGroups = groupsHandler.all().groups().items();
        if (isAdmin() && CollectionHelper.isEmpty(visibleGroups)) {
            // Admins without visible groups see nothing
            return PageImpl.empty();
        }

        // Convert the user to entity so it can be used below
        User userParam = conversionHandler.convert(User.class, query.getUser());

        // Create select, from and where statements depending on the message box
        DBQuery<?> q;
        // userParam, when given, filters by sender in the inbox, by recipient in sent items, and
        // by either in the trash. msg is the base message path that the shared filters after the
        // switch use. INBOX and SENT_ITEMS set it to the subtype's _super, so those filters apply
        // to the same alias.
        QMessage msg;
        // Each box chooses the query root and its own box conditions. Keywords, owner,
        // conversation, period and read filters are added after the switch, for every box.
        switch (messageBox) {
            case INBOX:
                // Just incoming messages addressed to me (and for administrator only from members / brokers)
                QIncomingMessage incoming = QIncomingMessage.incomingMessage;
                msg = incoming._super;
                q = from(incoming);
                // For admins the inbox is the system's inbox: messages with no owner whose sender
                // belongs to a visible group.
                if (isAdmin()) {
                    // Show only message sent to system (owner null)
                    q.where(incoming.owner().isNull());
                    // Show only messages sent by users of visible groups
                    q.where(incoming.fromUser().group().in(visibleGroups));
                } else {
                    // Messages addressed to me
                    q.where(incoming.owner().eq(loggedUser));
                }
                // The destination
                if (query.getDestination() != null) {
                    // The static type of the second argument picks the overload: the incoming one
                    // here, the outgoing one in sent items, and the generic message one in the
                    // trash.
                    filterDestination(query.getDestination(), incoming, q);
                }
                // The user is being searched as the sender
                if (userParam != null) {
                    q.where(incoming.fromUser().eq(userParam));
                }
                // Filter out trashed messages
                q.where(msg.removedAt.isNull());
                break;
            case SENT_ITEMS:
                // Just outgoing messages sent by me (to members / brokers or to system)
                QOutgoingMessage outgoing = QOutgoingMessage.outgoingMessage;
                // Sent items have no admin-only clause here. The owner filter after the switch
                // still limits admins to system-owned copies and members to their own.
                msg = outgoing._super;
                q = from(outgoing);
                // Filter out trashed messages
                q.where(msg.removedAt.isNull());
                // Verify the destination
                if (query.getDestination() != null) {
                    filterDestination(query.getDestination(), outgoing, q);
                }
                // The user is being searched as the destination
                if (userParam != null) {
                    q.where(outgoing.toUsers.contains(userParam));
                }
                break;
            case TRASH:
                // Messages trashed, either the incoming or sent
                msg = QMessage.message;
                q = from(msg);
                q.where(msg.removedAt.isNotNull());

                if (query.getDestination() != null) {
                    filterDestination(query.getDestination(), msg, q);
                }

                QIncomingMessage incomingQ = QIncomingMessage.incomingMessage;
                QOutgoingMessage outgoingQ = QOutgoingMessage.outgoingMessage;
                QUser user = QUser.user;
                // An admin sees a trashed message in two cases. It is an incoming one from a
                // visible-group sender, or it is an outgoing one sent by this admin or by a
                // visible-group user and addressed to at least one visible-group user or visible
                // group. With a user filter, the incoming sender or a user recipient must be that
                // user, but outgoing messages addressed to a visible group still qualify through
                // the group subquery.
                if (isAdmin()) {
                    // If the administrator can see the incoming / outgoing messages trashed from the selected user
                    DBQuery<?> incomingCount = subQuery(incomingQ).where(msg.eq(incomingQ._super).and(
                            incomingQ.fromUser().group().in(visibleGroups)));
                    if (userParam != null) {
                        incomingCount.where(incomingQ.fromUser().eq(userParam));
                    }

                    DBQuery<?> sentToUserCount = subQuery(user).where(user.in(outgoingQ.toUsers).and(
                            user.group().in(visibleGroups)));
                    if (userParam != null) {
                        sentToUserCount.where(user.eq(userParam));
                    }
                    QGroup group = QGroup.group;
                    DBQuery<?> sentToGroupCount = subQuery(group).where(group.in(outgoingQ.toGroups).and(
                            group.in(visibleGroups)));
                    BooleanExpression sentByPredicate = outgoingQ.sentBy().eq(loggedUser).or(
                            outgoingQ.sentBy().group().in(visibleGroups));
                    DBQuery<?> sentMessageCount = subQuery(outgoingQ)
                            .where(msg.eq(outgoingQ._super).and(
                                    sentByPredicate.and(
                                            sentToUserCount.exists().or(sentToGroupCount.exists()))));
                    q.where(incomingCount.exists().or(sentMessageCount.exists()));
                } else {
                    // If user passed in filter add it also to queries
                    if (userParam != null) {
                        // A member's trash is narrowed only when a user is given: to messages
                        // received from that user or sent to that user. Ownership is enforced
                        // after the switch.
                        DBQuery<?> incomingCount = subQuery(incomingQ).where(msg.eq(incomingQ._super).and(
                                incomingQ.fromUser().eq(userParam)));
                        DBQuery<?> sentCount = subQuery(outgoingQ).where(msg.eq(outgoingQ._super).and(
                                outgoingQ.toUsers.contains(userParam)));
                        q.where(incomingCount.exists().or(sentCount.exists()));
                    }
                }
                break;
            default:
                // Any other box adds no box condition, so only the shared filters below apply.
                msg = QMessage.message;
                q = from(msg);
        }

        // Keywords filter
        String keywords = query.getKeywords();
        // Null or whitespace-only keywords add no filter. Otherwise the text as given must appear,
        // ignoring case, in the body or the subject.
        if (keywords != null && !"".equals(keywords.trim())) {
            BooleanExpression keywordsPredicate = msg.body.containsIgnoreCase(keywords);
            keywordsPredicate = keywordsPredicate.or(msg.subject.containsIgnoreCase(keywords));
            q.where(keywordsPredicate);
        }

        // Owner filter
        if (isAdmin()) {
            // Admin: show only message sent from or to system
            q.where(msg.owner().isNull());
            // Category filtering applies to admins only. In send, a member's outgoing copy to
            // users is stored without a category.
            filterCategories(query, msg, q);
        } else {
            // Non admins only see messages addressed to themselves
            q.where(msg.owner().eq(loggedUser));
        }

        // The conversation id filter
        if (QueryHelper.useParameter(query.getConversationId())) {
            // getConversationOf sets this to gather one thread across boxes.
            q.where(msg.conversationId.eq(query.getConversationId()));
        }

        // Period filter
        if (QueryHelper.useParameter(query.getPeriod())) {
            // The period VO is converted to a DatePeriod. doCountNewMessages uses this to count
            // from the last view date onwards.
            q.where(msg.date.period(conversionHandler.convert(DatePeriod.class, (query.getPeriod()))));
        }

        // Read status filter
        if (QueryHelper.useParameter(query.getOnlyUnread()) && query.getOnlyUnread()) {
            // The flag must be set and true; a false or absent flag lists read and unread messages
            // alike.
            q.where(msg.read.eq(false));
        }

        // Finally order and do the pagination
        q.orderBy(msg.date.desc());
        // Results come newest first, then are paged according to the query's own settings.
        Page<Message> result = q.page(query, msg);
        // The raw Map cast lets the entity-to-VO mapping be passed as it is, so each result is
        // converted to the VO type registered for its entity class.
        return conversionHandler.convertPage((Map) VO_TYPE_MAPPING, result);
    }

    @Override
    public long send(final SendMessageDTO dto) {
        // In case of sending a reply, the user will have no permissions to choose the destination or categories (only the subject and body)
        if (dto.getReplyToId() != null) {
            // A reply takes its category from the original message further down, so any category
            // the client sent is dropped before validation.
            dto.setCategory(null);
        }

        // Validate the DTO
        validate(dto);
        // The same timestamp dates the sender's copy and every incoming copy.
        Date date = DateHelper.now();
        final User logged = getLoggedUser();

        MessageDestination destination = dto.getDestination();

        // If message destination is Brokered one, then the logged user must be a broker.
        if (destination == MessageDestination.BROKERED && logged.isBroker()) {

            // For a broker sending to brokered users, the recipients are replaced by the broker's
            // active brokered users, whatever the client sent. A non-broker choosing BROKERED
            // keeps the DTO's recipients.
            Set<User> filterActiveUsers = filterActiveUsers(logged.getBrokeredUsers());
            // Set in the DTO the brokered users filtered by active status
            dto.setToUsers(conversionHandler.convertSet(UserVO.class, filterActiveUsers));
        }

        // Create a message for the sender
        OutgoingMessage sendersMessage = conversionHandler.convertExcluding(OutgoingMessage.class, dto,
                SendMessageDTO.TO_USERS.getName());

        // The conversation
        Long conversationId = null;

        // The sender's copy was built from the DTO without its recipients. They are set below:
        // from the original sender for replies to users, or from the DTO for new messages.
        if (dto.getReplyToId() != null) {
            // We're replying someone

            IncomingMessage original = find(IncomingMessage.class, dto.getReplyToId());
            // Replying marks the original read and replied, and the new message joins the
            // original's conversation.
            original.setRead(true);
            original.setReplied(true);

            conversationId = original.getConversationId();
            sendersMessage.setConversationId(conversationId);

            MessageCategory category = original.getCategory();
            sendersMessage.setCategory(category);

            // If we're replying from the user, set the user as destination
            if (original.getFromOwner() == MessageOwner.USER) {
                // A reply to a user goes only to that user. The DTO is rewritten to match because
                // the incoming copies are created from the DTO further down.
                Set<User> fromUsers = new HashSet<>();
                fromUsers.add(original.getFromUser());
                sendersMessage.setToUsers(fromUsers);
                sendersMessage.setDestination(MessageDestination.USER);
                dto.setDestination(MessageDestination.USER);
                Set<UserVO> toUsersForDto = new HashSet<>();
                for (User u : fromUsers) {
                    toUsersForDto.add(new UserVO(u.getId()));
                }
                dto.setToUsers(toUsersForDto);
            } else {
                // Replying from system: set the system as destination
                sendersMessage.setDestination(MessageDestination.SYSTEM);
                dto.setDestination(MessageDestination.SYSTEM);
            }
            // The DTO gets the original's category, so the incoming copies inherit it.
            dto.setCategory(conversionHandler.convert(MessageCategoryVO.class, category));
        } else {
            // A new message being sent (not replying)
            sendersMessage.setToUsers(conversionHandler.convertSet(User.class, dto.getToUsers()));
        }
        // Set the sending date
        sendersMessage.setDate(date);

        // Admins send as the system, with owner SYSTEM and no owner user; anyone else owns the
        // sender's copy as a user. That copy starts read.
        MessageOwner owner;
        User ownerUser;
        if (isAdmin()) {
            // Messages from admin is sent from system
            owner = MessageOwner.SYSTEM;
            ownerUser = null;
        } else {
            // Other messages are sent from the user
            owner = MessageOwner.USER;
            ownerUser = logged;
        }
        sendersMessage.setMessageOwner(owner);
        sendersMessage.setOwner(ownerUser);
        sendersMessage.setRead(true);
        // The logged user is always the sender
        sendersMessage.setSentBy(logged);

        // If it's a message to user, we don't need to save the category, because each incoming message will have it's own
        if (sendersMessage.getDestination() != MessageDestination.SYSTEM
                && sendersMessage.getMessageOwner() != MessageOwner.SYSTEM) {
            // Example: a member writing to a user keeps no category on the outgoing copy, while a
            // member writing to the system, or any message from an admin, keeps it.
            sendersMessage.setCategory(null);
        }

        // Save the message
        persist(sendersMessage);
        // Since the id will be used below, refresh the message from the DB.
        refresh(sendersMessage);

        // A new thread is keyed by the sender's copy id. A reply already carries the original's
        // conversation id and keeps it.
        if (sendersMessage.getConversationId() == null) {
            // If there's no conversation, then it's the first message in a conversation
            sendersMessage.setConversationId(sendersMessage.getId());
        }

        // In case we are sending the message to system, create one incoming message for the system
        if (dto.getDestination() == MessageDestination.SYSTEM) {
            // Sending to the system creates one ownerless incoming message whose sender is
            // ownerUser, which is null when an admin sends. Every other destination is expanded
            // into incoming copies for users by the native query handler.
            createSystemIncoming(dto, ownerUser, date, owner, sendersMessage.getConversationId());
        } else {
            // We are sending messages to users, so create an incoming message for each user
            nativeQueryHandler.insertUserIncomingMessages(dto, owner, logged, sendersMessage);
        }

        // Finish
        recurringTaskHandler.scheduleAwake(BackgroundTaskExecutionRecurringTask.class);
        // Returns the id of the sender's outgoing copy, not of any incoming message.
        return sendersMessage.getId();
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(QMessage.message.network());
    }

    private void createSystemIncoming(final SendMessageDTO dto, final User logged, final Date date,
            final MessageOwner owner, final Long conversationId) {
        // The incoming copy is forced to system ownership with no owner user, and joins the
        // sender's conversation.
        IncomingMessage incoming = prepareIncomingMessage(dto, logged, date, owner);
        incoming.setOwner(null);
        incoming.setMessageOwner(MessageOwner.SYSTEM);
        incoming.setConversationId(conversationId);
        persist(incoming);
    }

    /**
     * Counts inbox messages from the last view date onwards and returns the count with that date.
     * With no last view date no period is set, so the whole visible inbox counts as new.
     */
    private Pair<Integer, Date> doCountNewMessages() {
        MessageQuery query = new MessageQuery();
        query.setCountOnly();
        query.setMessageBox(MessageBox.INBOX);
        Date lastViewDate = getLoggedUser().getMessagesLastViewDate();
        if (lastViewDate != null) {
            query.setPeriod(DateHelper.periodBeginningAt(toDateTime(lastViewDate)));
        }
        int count = search(query).getTotalCount();
        return Pair.create(count, lastViewDate);
    }

    /**
     * A null or empty input gives an empty set, never null; inactive users are dropped.
     */
    private Set<User> filterActiveUsers(final Set<User> brokeredUsers) {
        // Keep only active users
        Set<User> result = new HashSet<>();
        if (CollectionHelper.isNotEmpty(brokeredUsers)) {
            for (User u : brokeredUsers) {
                if (u.isActive()) {
                    result.add(u);
                }
            }
        }
        return result;
    }

    /**
     * An explicit category wins, since a message has only one. Otherwise admins see only the
     * categories their products allow viewing.
     */
    private void filterCategories(final MessageQuery query, final QMessage msg, final DBQuery<?> q) {
        if (query.getCategory() != null) {
            // Each message just one category
            q.where(msg.category().eq(conversionHandler.convert(MessageCategory.class, query.getCategory())));
        } else {
            // Show only the categories of which the admin can view
            ProductsAccessor productsAccessor = getSessionData().getProducts();
            q.where(msg.category().in(productsAccessor.admin().getViewMessagesSentToSysWithCat()));
        }
    }

    private void filterDestination(final MessageDestination destination, final QIncomingMessage incoming,
            final DBQuery<?> q) {
        // Only SYSTEM and USER map onto the sender's owner. Any other destination adds no
        // condition, so the inbox query is left as it was.
        switch (destination) {
            case SYSTEM:
                // Only messages from the system
                q.where(incoming.fromOwner.eq(MessageOwner.SYSTEM));
                break;
            case USER:
                // Only messages from user
                q.where(incoming.fromOwner.eq(MessageOwner.USER));
                break;
            default:
                // Group / broker not allowed
                break;
        }
    }

    private void filterDestination(final MessageDestination destination, final QMessage msg,
            final DBQuery<?> q) {
        // A trashed message may be of either subtype. Each destination therefore matches an
        // incoming condition on the sender's owner or an outgoing condition on the destination,
        // through exists subqueries tied to msg. GROUP and BROKERED can only match outgoing
        // messages.
        QIncomingMessage incomingQ = QIncomingMessage.incomingMessage;
        QOutgoingMessage outgoingQ = QOutgoingMessage.outgoingMessage;
        switch (destination) {
            case SYSTEM:
                // Check incoming or outgoing
                DBQuery<?> incomingExists = subQuery().from(incomingQ).where(
                        incomingQ.eq(msg),
                        incomingQ.fromOwner.eq(MessageOwner.SYSTEM));
                DBQuery<?> outgoingExists = subQuery().from(outgoingQ).where(
                        outgoingQ.eq(msg),
                        outgoingQ.destination.eq(MessageDestination.SYSTEM));
                q.where(incomingExists.exists().or(outgoingExists.exists()));
                break;
            case USER:
                // Check incoming or outgoing
                incomingExists = subQuery().from(incomingQ).where(
                        incomingQ.eq(msg),
                        incomingQ.fromOwner.eq(MessageOwner.USER));
                outgoingExists = subQuery().from(outgoingQ).where(
                        outgoingQ.eq(msg),
                        outgoingQ.destination.eq(MessageDestination.USER));
                q.where(incomingExists.exists().or(outgoingExists.exists()));
                break;
            case GROUP:
                // Check outgoing only
                outgoingExists = subQuery().from(outgoingQ).where(
                        outgoingQ.eq(msg),
                        outgoingQ.destination.eq(MessageDestination.GROUP));
                q.where(outgoingExists.exists());
                break;
            case BROKERED:
                // Check outgoing only
                outgoingExists = subQuery().from(outgoingQ).where(
                        outgoingQ.eq(msg),
                        outgoingQ.destination.eq(MessageDestination.BROKERED));
                q.where(outgoingExists.exists());
                break;
        }
    }

    private void filterDestination(final MessageDestination destination, final QOutgoingMessage outgoing,
            final DBQuery<?> q) {
        switch (destination) {
            case SYSTEM:
                // Messages to the system
                q.where(outgoing.destination.eq(MessageDestination.SYSTEM));
                break;
            case USER:
                // Messages to the destination user
                q.where(outgoing.destination.eq(MessageDestination.USER));
                // Admins also need at least one recipient in a visible group, which keeps other
                // groups' traffic out.
                if (isAdmin()) {
                    QUser toUser = QUser.user;
                    DBQuery<?> userExists = subQuery(toUser).where(
                            toUser.in(outgoing.toUsers).and(
                                    toUser.group().in(groupsHandler.all().groups().items())));
                    q.where(userExists.exists());
                }
                break;
            case GROUP:
                // Messages to the destination group
                q.where(outgoing.destination.eq(MessageDestination.GROUP));
                // The group version of the admin check: at least one target group must be visible.
                if (isAdmin()) {
                    QGroup group = QGroup.group;
                    DBQuery<?> outgoingExists = subQuery(group).where(
                            group.in(outgoing.toGroups).and(
                                    group.in(groupsHandler.all().groups().items())));
                    q.where(outgoingExists.exists());
                }
                break;
            case BROKERED:
                // Messages to the brokered user
                q.where(outgoing.destination.eq(MessageDestination.BROKERED));
                break;
        }
    }

    private List<MessageVO> getConversationOf(final Message msg) {
        // Without a conversation id an empty mutable list is returned, because getData removes
        // from and indexes into it.
        if (msg.getConversationId() == null) {
            // No conversation
            return new ArrayList<>();
        }

        // Just search for this conversation. Start with sent messages
        MessageQuery query = new MessageQuery();
        // The same query object serves both searches; only the box changes. Both go through
        // search, so the usual visibility and owner rules apply, and trashed messages are left out
        // because both boxes exclude a removal time.
        query.setConversationId(msg.getConversationId());
        query.setUnlimited();
        query.setMessageBox(MessageBox.SENT_ITEMS);
        List<MessageVO> result = new ArrayList<>();
        List<OutgoingMessageVO> sent = conversionHandler.convertList(OutgoingMessageVO.class,
                search(query).getPageItems());
        result.addAll(sent);

        // Add the incoming messages of the conversation
        query.setMessageBox(MessageBox.INBOX);
        List<IncomingMessageVO> incoming = conversionHandler.convertList(IncomingMessageVO.class,
                search(query).getPageItems());
        result.addAll(incoming);

        // Sort the merged list
        Collections.sort(result, new Comparator<MessageVO>() {
            @Override
            public int compare(final MessageVO o1, final MessageVO o2) {
                // The swapped arguments sort by date descending: dates d1 earlier than d2 come out
                // as d2, then d1.
                return o2.getDate().compareTo(o1.getDate());
            }
        });
        return result;
    }

    /**
     * Returns the maximum of message recipients
     */
    private int getMaxMessageRecipients() {
        return getSessionData().getProducts().product().getMaxMessageRecipients();
    }

    private List<MessageCategoryVO> listCategories(final Long ownerId) {
        // If the owner of the message is set and the logged user is not an administrator, there are no categories
        if (!isAdmin() && ownerId != null) {
            return Collections.emptyList();
        }
        List<MessageCategory> categories = messageCategoryService.getAccessible();
        return conversionHandler.convertList(MessageCategoryVO.class, categories);
    }

    /**
     * Builds an {@link IncomingMessage} with the given data
     */
    private IncomingMessage prepareIncomingMessage(final SendMessageDTO dto, final User logged, final Date date,
            final MessageOwner fromOwner) {
        // The category is left out of the generic copy and converted explicitly from the DTO. A
        // new incoming copy always starts unread.
        IncomingMessage incoming = conversionHandler.convertExcluding(IncomingMessage.class, dto,
                SendMessageDTO.CATEGORY.getName());
        incoming.setRead(false);
        incoming.setDate(date);
        incoming.setFromUser(logged);
        incoming.setFromOwner(fromOwner);
        incoming.setCategory(conversionHandler.convert(MessageCategory.class, dto.getCategory()));
        return incoming;
    }

    /**
     * Validates the given DTO
     */
    private void validate(final SendMessageDTO dto) {
        // Rules are collected first and checked together at the end, so several errors can be
        // reported at once.
        Validator validator = new Validator();
        // Destination, subject and body are always required. Sending to groups also needs the
        // target groups.
        validator.property(SendMessageDTO.DESTINATION, MessagingKeys.Messages.SEND_TO).required();
        validator.property(SendMessageDTO.SUBJECT, MessagingKeys.Messages.SUBJECT).required();
        validator.property(SendMessageDTO.BODY, MessagingKeys.Messages.BODY).required();
        if (dto.getDestination() == MessageDestination.GROUP) {
            validator.property(SendMessageDTO.TO_GROUPS, MessagingKeys.Messages.TO_GROUPS).required();
        }
        // If replying, the user has no way to choose category nor recipients
        if (dto.getReplyToId() == null) {
            // Cannot send to users not having messages
            if (dto.getDestination() == MessageDestination.USER) {
                // Check the number of users
                org.alnovel.impl.utils.validation.Property toUsersProperty = validator.property(SendMessageDTO.TO_USERS, MessagingKeys.Messages.TO_USERS);
                // The cap is the session product's maximum, the same value getSendData offers as
                // the maximum number of recipients.
                toUsersProperty.required().maxElements(getMaxMessageRecipients());

                // Check cannot send to some specific users
                Set<User> users = conversionHandler.convertSet(User.class, dto.getToUsers());
                // Recipients whose products lack MY_MESSAGES_VIEW are gathered and reported
                // together as one error on the recipients property.
                Set<User> invalid = users.stream().filter(
                        user -> !productsHandler.getAccessor(user).product().hasPermission(Permission.MY_MESSAGES_VIEW))
                        .collect(Collectors.toSet());
                if (!invalid.isEmpty()) {
                    toUsersProperty.invalid(new ValidationError(MessagingKeys.Messages.CANNOT_SEND_TO_SOME_USER, invalid));
                }
            }
            // If logged admin or sending to system, then its necessary to supply the category
            if (isAdmin() || dto.getDestination() == MessageDestination.SYSTEM) {
                // A category is required only for new messages, and only when an admin sends or
                // the destination is the system.
                validator.property(SendMessageDTO.CATEGORY, MessagingKeys.Messages.CATEGORY).required();
            }
        }
        // Checks the collected rules against the DTO, reported under the name sendMessageDTO.
        validate(validator, dto, "sendMessageDTO");
    }

}
