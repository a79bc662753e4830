/*
 * Creates, persists and delivers notifications for users, operators and admins, and sends ad-hoc
 * custom messages by email, SMS or app. A user notification goes from the public notify through
 * setNotificationData, which renders SMS, subject and HTML text in the destination's session and
 * may apply a configured script. persistAndPropagate then resolves the recipients, and
 * persistAndSendPush stores one copy per recipient, publishes a push event and schedules channel
 * delivery. Admin notifications run as system: cached admin ids are loaded per type and filter,
 * then narrowed by shouldSkipAdmin. initialize must run first, since it builds the handler maps
 * this code reads.
 */
package org.alnovel.impl.utils.notifications;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.dsl.BooleanExpression;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.ProcessableForProxying;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.Trans;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransactionAuthorization;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.messaging.Alert;
import org.alnovel.entities.messaging.ErrorLog;
import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.messaging.Notification;
import org.alnovel.entities.messaging.OutboundSms;
import org.alnovel.entities.messaging.QAdminNotification;
import org.alnovel.entities.messaging.QAdminNotificationSettings;
import org.alnovel.entities.messaging.QAdminNotificationTypeSettings;
import org.alnovel.entities.messaging.SystemAlert;
import org.alnovel.entities.messaging.UserAlert;
import org.alnovel.entities.messaging.UserNotification;
import org.alnovel.entities.system.CustomScriptConfiguration;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.QAdminGroup;
import org.alnovel.entities.users.QAdminProductAuthorizationRole;
import org.alnovel.entities.users.QProductAdminVoucher;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserProductNotification;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.messaging.CustomNotificationSendingBackgroundTask;
import org.alnovel.impl.messaging.NotificationSendingBackgroundTask;
import org.alnovel.impl.messaging.NotificationServiceLocal;
import org.alnovel.impl.messaging.NotificationSettingsServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.users.AdminProductAccessor;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.utils.PushNotificationEventContext;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.appnotifications.AppNotificationHandler;
import org.alnovel.impl.utils.appnotifications.AppNotificationMessage;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.messaging.notifications.AccountNotificationCategory;
import org.alnovel.model.messaging.notifications.AccountNotificationType;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.messaging.notifications.NewNotificationPushNotificationData;
import org.alnovel.model.messaging.notifications.NotificationVO;
import org.alnovel.model.messaging.notifications.OperatorNotificationPropagation;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.model.messaging.notificationsettings.NotificationTypeSettingsDTO;
import org.alnovel.model.messaging.sms.OutboundSmsStatus;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.PushNotificationEventType;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Spring singleton whose non-injected state (customHandlers, adminsCache,
 * notificationProcessingHandlers) is assigned only in initialize and afterwards only read, so
 * calls may share it across threads.
 */
@Component
public class NotificationHandlerImpl extends BaseNetworkedHandlerImpl implements NotificationHandlerImplementor {

    /**
     * Fluent builder over one CustomNotification: app, email and sms switch a channel on and set
     * its main content, while the detail setters require that channel to be on already, so call
     * order matters. For example, appImageUrl before app throws ValidationException. Every builder
     * method returns this for chaining.
     */
    private class CustomNotificationSenderImpl implements CustomNotificationSender {

        /**
         * Mutated in place by every builder call and handed as-is to notifyCustom by send and
         * sendSync.
         */
        private CustomNotification notification;

        public CustomNotificationSenderImpl(CustomNotification notification) {
            this.notification = notification;
        }

        @Override
        public CustomNotificationSender app(String title, String body) {
            // Calling app again overwrites title and body but keeps icon color, URLs, badge and
            // variables set earlier.
            notification.setApp(true);
            notification.setAppTitle(title);
            notification.setAppBody(body);
            return this;
        }

        @Override
        public CustomNotificationSender appAndroidIconColor(String value) {
            // The guard throws when app was never called, so the detail cannot be stored on a
            // channel that would be skipped.
            ensureAppEnabled();
            notification.setAppAndroidIconColor(value);
            return this;
        }

        @Override
        public CustomNotificationSender appCustomUrl(String value) {
            ensureAppEnabled();
            notification.setAppCustomUrl(value);
            return this;
        }

        @Override
        public CustomNotificationSender appImageUrl(String value) {
            ensureAppEnabled();
            notification.setAppImageUrl(value);
            return this;
        }

        @Override
        public CustomNotificationSender appIosUseBadge(boolean value) {
            ensureAppEnabled();
            notification.setAppIosUseBadge(value);
            return this;
        }

        @Override
        public CustomNotificationSender appVariable(String key, String value) {
            ensureAppEnabled();
            notification.addAppVariable(key, value);
            return this;
        }

        @Override
        public CustomNotificationSender email(String subject, String body) {
            notification.setEmail(true);
            notification.setEmailSubject(subject);
            notification.setEmailBody(body);
            return this;
        }

        @Override
        public CustomNotificationSender emailAttachment(FileInfo attachment) {
            ensureEmailEnabled();
            notification.addEmailAttachment(attachment);
            return this;
        }

        @Override
        public void send() {
            // Asynchronous path: notifyCustom validates, schedules a background task and returns
            // null, which this method discards.
            notifyCustom(notification, false);
        }

        @Override
        public CustomNotificationResult sendSync() {
            // Synchronous path: delivers immediately under the target user's session and returns
            // one status per channel.
            return notifyCustom(notification, true);
        }

        @Override
        public CustomNotificationSender sms(String message) {
            // Like app and email, this turns the channel on; without it notifyCustomBySms reports
            // SKIPPED.
            notification.setSms(true);
            notification.setSmsMessage(message);
            return this;
        }

        @Override
        public CustomNotificationSender smsEvenIfDisabled() {
            // Only meaningful once sms has been called; the flag widens the phone filter to phones
            // not enabled for SMS.
            ensureSmsEnabled();
            notification.setSmsEvenIfDisabled(true);
            return this;
        }

        /**
         * Shared precondition check for the app detail setters; the email and SMS variants below
         * follow the same rule.
         */
        private void ensureAppEnabled() {
            if (!notification.isApp()) {
                throw new ValidationException("App notifications are not enabled");
            }
        }

        private void ensureEmailEnabled() {
            if (!notification.isEmail()) {
                throw new ValidationException("Email is not enabled");
            }
        }

        private void ensureSmsEnabled() {
            if (!notification.isSms()) {
                throw new ValidationException("SMS is not enabled");
            }
        }

    }

    /**
     * Carries the destination, the notification template and its URL through recipient resolution;
     * the propagation is fixed once in the constructor and only read afterwards.
     */
    private static class UserNotificationContext {
        private final BasicUser destination;
        private final UserNotification notification;
        private final NotificationURL url;
        private OperatorNotificationPropagation propagation;

        public UserNotificationContext(final BasicUser destination, final UserNotification notification, final NotificationURL url) {
            this.destination = destination;
            this.notification = notification;
            this.url = url;
            // Determine the propagation. The PAYMENT_RECEIVED notification TO
            // AN OPERATOR must notify only the destination (do not propagate
            // beyond)
            if (notification.getType() == AccountNotificationType.PAYMENT_RECEIVED && destination.isOperator()) {
                propagation = OperatorNotificationPropagation.DESTINATION_ONLY;
            } else {
                propagation = notification.getType().getPropagation();
            }
        }

        /**
         * Unchecked cast chosen by the caller; the custom authorizer handlers rely on it returning
         * an Operator, so a wrong target type fails with ClassCastException at the call site.
         */
        public <U extends BasicUser> U getDestination() {
            return (U) destination;
        }

        public SimpleEntity getEntity() {
            // Null when there is no URL, which includes the case where the script prevented
            // navigation; the custom payment handlers cast this value, so they need a URL whose
            // entity is a payment.
            return url == null ? null : url.getEntity();
        }

        public UserNotification getNotification() {
            return notification;
        }

        public OperatorNotificationPropagation getPropagation() {
            return propagation;
        }

        public UserNotificationType getType() {
            return notification.getType();
        }

        public NotificationURL getUrl() {
            return url;
        }

    }

    /**
     * Interfaces the proxy from user() implements; the first is the type user() casts to, and
     * calls to any of them reach the same invocation handler.
     */
    private static final Class<?>[] USER_INTERFACES = new Class[] {
            UserNotificationsHandlerAccessor.class,
            AccountNotificationsHandler.class,
            MarketplaceBuyerNotificationsHandler.class,
            MarketplaceSellerNotificationsHandler.class,
            BrokeringNotificationsHandler.class,
            FeedbackAndReferenceNotificationsHandler.class,
            PersonalNotificationsHandler.class
    };
    
    @Autowired
    private BackgroundTaskHandler backgroundTaskHandler;
    @Autowired
    private NotificationSettingsServiceLocal settingsService;
    @Autowired
    private AdminNotificationsHandler adminNotificationsHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private NetworkPathRegistry networkPathRegistry;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;
    @Autowired
    private PushNotificationHandler pushNotificationHandler;
    @Autowired
    private NotificationServiceLocal notificationService;
    /**
     * Used for the user-side rules: per-type enablement, channel settings and payment amount
     * ranges.
     */
    @Autowired
    private NotificationSettingsServiceLocal notificationSettingsService;
    @Autowired
    private OperatorServiceLocal operatorService;
    @Autowired
    private CustomScriptServiceLocal customScriptService;

    /**
     * Recipient resolvers for user notification types with CUSTOM propagation; initialize rejects
     * startup if such a type lacks an entry, so resolveUsersToNotify can look it up without a null
     * check.
     */
    private Map<UserNotificationType, Function<UserNotificationContext, CloseableIterator<BasicUser>>> customHandlers;
    @Autowired
    private JacksonConfiguration jacksonConfiguration;

    @Autowired
    private CacheHandler cacheHandler;
    /**
     * Admin user ids keyed by type, network id and filter value; filled lazily by adminsToNotify
     * from the database query.
     */
    private Cache<AdminsToNotifyCacheKey, ArrayList<Long>> adminsCache;

    /**
     * Processing handler per entity type, collected from all Spring beans of that kind during
     * initialize.
     */
    private Map<NotificationProcessingEntityType<?>, EntityNotificationProcessingHandler<?>> notificationProcessingHandlers;
    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private AppNotificationHandler appNotificationHandler;

    @Autowired
    private MailHandler mailHandler;

    @Autowired
    private OutboundSmsHandler outboundSmsHandler;

    @Override
    public AdminNotificationsHandler admin() {
        return adminNotificationsHandler;
    }

    @Override
    public CustomNotificationSender custom(final BasicUser user) {
        // No channel is enabled yet; notifyCustom rejects the notification unless isValid passes
        // once the builder calls are done.
        CustomNotification notification = new CustomNotification();
        notification.setUser(user);
        return new CustomNotificationSenderImpl(notification);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E extends SimpleEntity> EntityNotificationProcessingHandler<E> getProcessingHandler(NotificationProcessingEntityType<E> type) {
        // After initialize every NotificationProcessingEntityType value has an entry, so defined
        // types never yield null here.
        return (EntityNotificationProcessingHandler<E>) notificationProcessingHandlers.get(type);
    }

    /**
     * Runs once after injection. Steps in order: build and validate the custom recipient handlers,
     * obtain the admin cache, then collect and validate the processing handlers. Any
     * IllegalStateException thrown here aborts context startup.
     */
    @PostConstruct
    public void initialize() {

        // Set the notification types that should be propagated to operators in different ways

        customHandlers = new HashMap<>();
        // The possible authorizers, except for the one who last authorized the payment
        Function<UserNotificationContext, CloseableIterator<BasicUser>> awaitingAuthorizationFunction = context -> {
            BasePayment payment = (BasePayment) context.getEntity();
            PaymentTransferType transferType = (PaymentTransferType) payment.getType();
            TransactionAuthorization lastAuthorization = CollectionHelper.last(payment.getAuthorizations());
            // Authorizers are looked up from the destination, cast to Operator, for the payment's
            // transfer type; the cast means these notification types must target operators.
            CloseableIterator<BasicUser> result = operatorService.iteratePossibleAuthorizers((Operator) context.getDestination(), transferType);
            if (lastAuthorization != null) {
                result = CloseableIteratorHelper.filtered(result, user -> user != null && !user.equals(lastAuthorization.getBy()));
            }
            return result;
        };
        // The destination, unless it last authorized the payment, plus the other possible authorizers
        Function<UserNotificationContext, CloseableIterator<BasicUser>> authorizedPaymentFunction = context -> {
            BasePayment payment = (BasePayment) context.getEntity();
            TransactionAuthorization lastAuthorization = CollectionHelper.last(payment.getAuthorizations());
            CloseableIterator<BasicUser> result = CloseableIteratorHelper.empty();
            if (lastAuthorization == null || !context.getDestination().equals(lastAuthorization.getBy())) {
                result = CloseableIteratorHelper.singleton(context.getDestination());
            }
            return CloseableIteratorHelper.chained(
                    result,
                    awaitingAuthorizationFunction.apply(context));
        };
        // The payment-awaiting type uses the authorizer list alone, while every authorized-payment
        // outcome also includes the destination.
        customHandlers.put(AccountNotificationType.OPERATOR_PAYMENT_AWAITING_AUTHORIZATION, awaitingAuthorizationFunction);
        customHandlers.put(AccountNotificationType.OPERATOR_AUTHORIZED_PAYMENT_SUCCEEDED, authorizedPaymentFunction);
        customHandlers.put(AccountNotificationType.OPERATOR_AUTHORIZED_PAYMENT_APPROVED_STILL_PENDING, authorizedPaymentFunction);
        customHandlers.put(AccountNotificationType.OPERATOR_AUTHORIZED_PAYMENT_CANCELED, authorizedPaymentFunction);
        customHandlers.put(AccountNotificationType.OPERATOR_AUTHORIZED_PAYMENT_DENIED, authorizedPaymentFunction);
        customHandlers.put(AccountNotificationType.OPERATOR_AUTHORIZED_PAYMENT_EXPIRED, authorizedPaymentFunction);

        // Ensure all notification types are mapped
        List<UserNotificationType> notMapped =
                UserNotificationMapping.list().stream()
                        .filter(it -> it.getPropagation() == OperatorNotificationPropagation.CUSTOM)
                        .filter(it -> !customHandlers.containsKey(it))
                        .collect(Collectors.toList());
        if (!notMapped.isEmpty()) {
            throw new IllegalStateException("The following custom notification types have no mapping: " + notMapped);
        }

        // The cache instance comes from the shared CacheHandler, so its expiry and invalidation
        // are governed there.
        adminsCache = cacheHandler.getCache(CacheType.ADMINS_TO_NOTIFY);

        Map<String, EntityNotificationProcessingHandler> byName = applicationContext.getBeansOfType(EntityNotificationProcessingHandler.class);
        // Raw types are needed because getBeansOfType returns wildcard handlers; Collectors.toMap
        // throws IllegalStateException if two beans report the same type.
        notificationProcessingHandlers = (Map) byName.values().stream().collect(Collectors.toMap(EntityNotificationProcessingHandler::getType, it -> it));
        // Every enum value must be covered, so the startup check catches a missing bean before any
        // notification is processed.
        for (NotificationProcessingEntityType type : NotificationProcessingEntityType.values()) {
            if (!notificationProcessingHandlers.containsKey(type)) {
                throw new IllegalStateException("Missing notification processing handler for type: " + type);
            }
        }
    }

    @Override
    public void notify(
            final BasicUser user,
            final UserNotificationType type,
            final NotificationURL url,
            final SimpleEntity entity,
            final User relatedUser,
            final Object... arguments) {
        // Only user notifications enter here; admin notifications are built by notifyWithSkip and
        // join the same private notify.
        UserNotification notification = new UserNotification();
        notification.setType(type);
        notify(user, notification, url, entity, relatedUser, arguments);
    }

    @Override
    public CustomNotificationResult notifyCustom(CustomNotification notification, boolean sync) {
        // Validation happens before either branch, so an invalid notification fails in the
        // caller's thread even when sending is asynchronous.
        if (notification == null || !notification.isValid()) {
            throw new ValidationException("Invalid notification parameters");
        }

        if (sync) {
            BasicUser user = notification.getUser();
            // The channels are attempted under the target user's session rather than the caller's.
            return invokerHandler.runAs(SessionDataFactory.user(user), () -> {
                return doNotifyCustom(notification);
            });
        } else {
            // Returns null in async mode; the statuses are produced later by the background task.
            backgroundTaskHandler.schedule(CustomNotificationSendingBackgroundTask.scheduling(notification));
            return null;
        }
    }

    @Override
    public UserNotificationsHandlerAccessor user(final BasicUser user) {
        // A fresh proxy per call: every method on the user interfaces is dispatched to an
        // invocation handler bound to this user and to this handler.
        return (UserNotificationsHandlerAccessor) createProxy(
                USER_INTERFACES,
                new NotificationsHandlerAccessorInvocationHandlerImpl(
                        user,
                        this,
                        translationHandler,
                        invokerHandler));
    }

    /**
     * Decides whether an admin may see an entity by network. A user whose network is disabled
     * always fails. For entity classes that show globals, the entity must have no network or the
     * user's network. Otherwise networks must be equal, where two nulls count as equal, except
     * that a global user always passes for ErrorLog and SystemAlert. Example: a global admin with
     * no network and an ErrorLog from network N passes.
     */
    protected boolean networkCheck(User source, NetworkedEntity entity) {
        Network entityNetwork = entity.getNetwork();
        Network userNetwork = source.getNetwork();
        Class<? extends NetworkedEntity> entityClass = entity.getClass();
        if (userNetwork != null && !userNetwork.isEnabled()) {
            return false;
        }
        if (networkPathRegistry.showGlobals(entityClass)) {
            return entityNetwork == null || entityNetwork.equals(userNetwork);
        } else {
            if (!source.isGlobal() || !(entity instanceof ErrorLog || entity instanceof SystemAlert)) {
                return Objects.equals(userNetwork, entityNetwork);
            } else {
                return true;
            }
        }
    }

    /**
     * The filter value is derived from the entity, so, for example, two payments with the same
     * transfer type and network share one cache entry and one database query.
     */
    private List<Long> adminsToNotify(NetworkedEntity entity, AdminNotificationType type) {
        Network network = entity.getNetwork();
        Object filterValue = resolveAdminFilter(entity);
        AdminsToNotifyCacheKey key = new AdminsToNotifyCacheKey(type, SimpleEntity.id(network), filterValue);

        // On a cache miss the query returns the admin ids as an ArrayList, which is stored under
        // the key; later calls return that list until the cache drops it.
        return adminsCache.get(key, () -> {
            QAdminNotificationTypeSettings ts = QAdminNotificationTypeSettings.adminNotificationTypeSettings;
            DBQuery<?> query = getQueryFor(type, filterValue);
            return query.stream(ts.notificationSettings().user().id)
                    .collect(Collectors.toCollection(ArrayList::new));
        });
    }

    private Object createProxy(Class<?>[] interfaces, InvocationHandler handler) {
        // Uses the thread's context class loader, so the interfaces must be visible to it.
        return Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), interfaces, handler);
    }

    /**
     * Channels run in the order email, SMS, app, and each reports its own status, so one channel's
     * ERROR or UNAVAILABLE does not stop the next.
     */
    private CustomNotificationResult doNotifyCustom(CustomNotification notification) {
        CustomNotificationResult result = new CustomNotificationResult();
        result.setEmail(notifyCustomByEmail(notification));
        result.setSms(notifyCustomBySms(notification));
        result.setApp(notifyCustomByApp(notification));
        return result;
    }

    /**
     * The base query selects admins whose settings enable this type with internal notification.
     * The switch then adds one type-specific filter whose cast must match the value
     * resolveAdminFilter produced. For example, a Trans gives its transfer type for
     * PAYMENT_PERFORMED.
     */
    private DBQuery<?> getQueryFor(AdminNotificationType type, Object criteriaValue) {
        QAdminNotificationSettings s = QAdminNotificationSettings.adminNotificationSettings;
        QAdminNotificationTypeSettings ts = QAdminNotificationTypeSettings.adminNotificationTypeSettings;
        // The type is replaced by the setting-based one before both the base filter and the
        // switch, so the cases match the mapped type, not the requested one.
        type = settingsService.getTypeBasedOnSetting(type);
        QUser u = QUser.user;
        DBQuery<?> query = rawEntityManagerHandler.from(s)
                .innerJoin(s.user(), u._super)
                .innerJoin(ts).on(s.eq(ts.notificationSettings()))
                .where(ts.type.eq(type), ts.notifyByInternal.isTrue());

        // Specific filters
        switch (type) {
            case USER_REGISTRATION:
                query.where(s.userGroups.contains((Group) criteriaValue));
                break;
            case PAYMENT_PERFORMED:
                query.where(s.payments.contains((TransferType) criteriaValue));
                break;
            case EXTERNAL_PAYMENT_PERFORMED_FAILED:
                query.where(s.externalPaymentsFailed.contains((TransferType) criteriaValue));
                break;
            case EXTERNAL_PAYMENT_EXPIRED:
                query.where(s.externalPaymentsExpired.contains((TransferType) criteriaValue));
                break;
            case PAYMENT_AWAITING_AUTHORIZATION:
                query.where(s.authorizablePayments.contains((TransferType) criteriaValue));
                break;
            case VOUCHER_BUYING_ABOUT_TO_EXPIRE:
                query.where(s.voucherConfigurationsBuying.contains((VoucherConfiguration) criteriaValue));
                break;
            case SYSTEM_ALERT:
                query.where(s.systemAlerts.contains((SystemAlertType) criteriaValue));
                break;
            case USER_ALERT:
                query.where(s.userAlerts.contains((UserAlertType) criteriaValue));
                break;
            case APPLICATION_ERROR: {
                // Get the admins from the network, or all of them, if global
                Network network = (Network) criteriaValue;
                QAdminGroup g = QAdminGroup.adminGroup;
                // Match the admin group either by being global, or having access to that network
                BooleanExpression predicate = g.adminType.eq(AdminGroupType.GLOBAL);
                // Null network, as for an error without a network: only global admin groups.
                // Otherwise it also matches admin groups of that network, or groups whose managed
                // networks include it.
                if (network != null) {
                    DBQuery<?> subQuery = rawEntityManagerHandler.subQuery(g)
                            .where(
                                    g.eq(u.group()),
                                    g.managedNetworks.contains(network));
                    predicate = predicate
                            .or(g.network().eq(network))
                            .or(subQuery.exists());
                }
                // Have the predicate on the admin group matching
                query.innerJoin(u.group(), g._super).where(predicate);
                break;
            }
            // The network itself is the filter value; global admin groups always match, plus the
            // group that registered the network when it has one.
            case NETWORK_CREATED: {
                Network network = (Network) criteriaValue;
                QAdminGroup g = QAdminGroup.adminGroup;
                // Match the admin group by being global
                BooleanExpression predicate = g.adminType.eq(AdminGroupType.GLOBAL);

                // This notification is also sent to the group which registered the network
                DBQuery<?> subQuery = subQuery(g)
                        .where(
                                g.eq(u.group()),
                                network.getRegisteredByGroup() == null ? predicate
                                        : predicate.or(u.group().eq(network.getRegisteredByGroup())));
                query.where(subQuery.exists());
                break;
            }
            // No query filter; group access for ads is checked per admin in shouldSkipAdmin.
            case AD_PENDING_AUTHORIZATION:
                break;
            case GENERATED_VOUCHERS_EXPIRED:
                query.where(s.voucherConfigurations.contains((VoucherConfiguration) criteriaValue));
                break;
            // Any mapped type without a case here fails at notification time, so new admin types
            // need a branch.
            default:
                throw new IllegalArgumentException("Unknown admin notification type: " + type);
        }

        return query;
    }

    private String htmlText(MessageKey htmlKey, Language language, Object[] transformedArguments, Function<String, String> userFields) {
        // Rendered in HTML format, then profile-field variables of the user are replaced in the
        // result.
        String text = message(MessageFormat.HTML, language, htmlKey, transformedArguments);
        text = StringHelper.replaceVariables(text, userFields);
        return text;
    }

    private String mailSubject(MessageKey mailSubjectKey, Language language, Object[] transformedArguments, Function<String, String> userFields) {
        String text = message(language, mailSubjectKey, transformedArguments);
        text = StringHelper.replaceVariables(text, userFields);

        // The type-specific subject is rendered and its variables replaced, then it is passed as
        // the single argument of the generic notification subject template.
        return message(language, ContentManagementKeys.Emails.NOTIFICATION_SUBJECT, text);
    }

    private NewNotificationPushNotificationData newNotificationData(Notification notification) {
        // Runs as the notification owner so that the converted view and the notifications status
        // reflect the recipient, not the sender.
        return invokerHandler.runAs(SessionDataFactory.user(notification.getUser()), () -> {
            NewNotificationPushNotificationData data = new NewNotificationPushNotificationData();
            data.setNotification(conversionHandler.convert(NotificationVO.class, notification));
            data.setNotificationsStatus(notificationService.getNotificationsStatus());
            return data;
        });
    }

    private void notify(
            final BasicUser user,
            final Notification notification,
            final NotificationURL url,
            final SimpleEntity entity,
            final User relatedUser,
            final Object... arguments) {
        // Date, user and related user must be set before setNotificationData, which runs in this
        // user's session and exposes the user to the script.
        notification.setDate(DateHelper.now());
        notification.setUser(user);
        notification.setRelatedUser(relatedUser);

        final NotificationScriptResult result = this.setNotificationData(notification, entity, arguments);
        // A script that asks to skip stops everything: nothing is persisted, pushed or sent.
        if (result.isSkip()) {
            return;
        }

        // When the script prevents navigation, the URL is dropped, so location and entity id stay
        // unset and the context carries no entity. That also disables the amount range check in
        // shouldSkipUser and leaves the custom payment handlers without a payment.
        NotificationURL effectiveUrl = result.isPreventNavigation() ? null : url;

        if (effectiveUrl != null) {
            notification.setLocation(effectiveUrl.getLocation());
            notification.setEntityId(effectiveUrl.getIdToFindEntity());
        }

        if (notification instanceof UserNotification) {
            // User notification - persist for this and/or other operators,
            // according to the propagation defined in UserNotificationType
            UserNotificationContext context = new UserNotificationContext(user, (UserNotification) notification, effectiveUrl);
            // Text was rendered once in the destination's session, so every propagated copy
            // carries that same text.
            persistAndPropagate(context);
        } else {
            // Admin notification - persist for this admin
            persistAndSendPush(user, notification, effectiveUrl);
        }
    }

    /**
     * Status rules: SKIPPED when the channel is off, UNAVAILABLE when the user cannot receive app
     * notifications, SUCCESS or ERROR from the send, and ERROR for any exception thrown while
     * building or sending.
     */
    private CustomNotificationResult.SendStatus notifyCustomByApp(CustomNotification notification) {
        if (!notification.isApp()) {
            return CustomNotificationResult.SendStatus.SKIPPED;
        }
        BasicUser user = notification.getUser();
        if (!appNotificationHandler.canReceiveNotifications(user)) {
            return CustomNotificationResult.SendStatus.UNAVAILABLE;
        }

        try {
            AppNotificationMessage notificationMessage = AppNotificationMessage.builder()
                    .setUser(user)
                    .setTitle(notification.getAppTitle())
                    .setBody(notification.getAppBody())
                    .setCustomUrl(notification.getAppCustomUrl())
                    .setImageUrl(notification.getAppImageUrl())
                    .setAndroidIconColor(notification.getAppAndroidIconColor())
                    .setIosUseBadge(notification.isAppIosUseBadge())
                    .setVariables(notification.getAppVariables())
                    .build();

            boolean sent = appNotificationHandler.notify(notificationMessage);
            return sent ? CustomNotificationResult.SendStatus.SUCCESS : CustomNotificationResult.SendStatus.ERROR;
        } catch (Exception e) {
            return CustomNotificationResult.SendStatus.ERROR;
        }
    }

    private CustomNotificationResult.SendStatus notifyCustomByEmail(CustomNotification notification) {
        if (!notification.isEmail()) {
            return CustomNotificationResult.SendStatus.SKIPPED;
        }
        BasicUser user = notification.getUser();
        // A user without an email address reports UNAVAILABLE rather than ERROR, so callers can
        // tell missing contact data from a failed send.
        if (StringHelper.isBlank(user.getEmail())) {
            return CustomNotificationResult.SendStatus.UNAVAILABLE;
        }
        try {
            // Null attachments become an empty array, so the mail call always gets a non-null
            // array.
            FileInfo[] attachments = CollectionHelper.orEmpty(notification.getEmailAttachments()).stream().toArray(FileInfo[]::new);
            mailHandler.send(
                    null,
                    user,
                    MailContext.CUSTOM_NOTIFICATION,
                    () -> new MailContent(notification.getEmailSubject(), notification.getEmailBody()),
                    attachments);
            return CustomNotificationResult.SendStatus.SUCCESS;
        } catch (Exception e) {
            return CustomNotificationResult.SendStatus.ERROR;
        }
    }

    private CustomNotificationResult.SendStatus notifyCustomBySms(CustomNotification notification) {
        if (!notification.isSms()) {
            return CustomNotificationResult.SendStatus.SKIPPED;
        }
        // Example: a user with two phones, only one enabled for SMS, yields one target normally
        // and two when smsEvenIfDisabled is set; zero targets gives UNAVAILABLE.
        List<MobilePhone> phones = notification.getUser().getMobilePhones().stream()
                .filter(it -> notification.isSmsEvenIfDisabled() ? true : it.isEnabledForSms())
                .collect(Collectors.toList());
        if (phones.isEmpty()) {
            return CustomNotificationResult.SendStatus.UNAVAILABLE;
        }
        try {
            List<OutboundSms> outputSmsList;
            if (notification.isSmsEvenIfDisabled()) {
                outputSmsList = outboundSmsHandler.sendEvenIfDisabled(phones, notification.getSmsMessage(), OutboundSmsType.CUSTOM_NOTIFICATION);
            } else {
                outputSmsList = outboundSmsHandler.send(phones, notification.getSmsMessage(), OutboundSmsType.CUSTOM_NOTIFICATION);
            }
            // Example: two phones, one SUCCESS and one failed status, count as SUCCESS; only
            // all-failed counts as ERROR.
            boolean atLeastOneSuccess = outputSmsList.stream().anyMatch(it -> it.getStatus() == OutboundSmsStatus.SUCCESS);
            return atLeastOneSuccess ? CustomNotificationResult.SendStatus.SUCCESS : CustomNotificationResult.SendStatus.ERROR;
        } catch (Exception e) {
            return CustomNotificationResult.SendStatus.ERROR;
        }
    }

    /**
     * Non-admin users always get false; for admins it checks whether a
     * payment-awaiting-authorization notification already exists for this transaction, so a later
     * authorization level does not notify them again.
     */
    private boolean paymentAwaitingAuthorizatonNotificationExists(User user, Transaction transaction) {
        if (!user.isAdmin()) {
            return false;
        }

        QAdminNotification n = QAdminNotification.adminNotification;

        return from(n)
                .where(
                        n.user().eq(user),
                        n.entityId.eq(transaction.getId()),
                        n.type.eq(AdminNotificationType.PAYMENT_AWAITING_AUTHORIZATION))
                .hasResults();
    }

    /**
     * Each recipient returned by resolveUsersToNotify gets its own new UserNotification, copied
     * from the rendered template, but only if that recipient's settings enable this type for the
     * entity.
     */
    private void persistAndPropagate(final UserNotificationContext context) {
        UserNotificationType type = context.getType();
        SimpleEntity entity = context.getEntity();
        NotificationURL url = context.getUrl();
        UserNotification notification = context.getNotification();

        // Get the destination users, according to the propagation defined in UserNotificationType
        processBatch(
                resolveUsersToNotify(context),
                user -> {
                    if (notificationSettingsService.isEnabled(type, user, entity)) {
                        UserNotification instance = new UserNotification();
                        instance.setDate(notification.getDate());
                        instance.setUser(user);
                        instance.setRelatedUser(notification.getRelatedUser());
                        instance.setType(type);
                        instance.setLocation(notification.getLocation());
                        instance.setEntityId(notification.getEntityId());
                        instance.setHtmlText(notification.getHtmlText());
                        instance.setSms(notification.getSms());
                        instance.setMailSubject(notification.getMailSubject());
                        instance.setFcmConfiguration(notification.getFcmConfiguration());
                        // Persisting and channel selection happen per copy, so each recipient's
                        // own channel settings and contact data decide its delivery.
                        persistAndSendPush(user, instance, url);
                    }
                });
    }

    private void persistAndSendPush(BasicUser user, Notification notification, NotificationURL url) {
        // Admin notification types give null here and bypass the user-specific skip rules.
        UserNotificationType type = ObjectHelper.ifType(notification.getType(), UserNotificationType.class);
        if (type != null && shouldSkipUser(type, user, url)) {
            return;
        }
        // Must precede the push publication, which reloads the notification by its id.
        persist(notification);

        final PushNotificationEventContext eventContext = PushNotificationEventContext.user(PushNotificationEventType.NEW_NOTIFICATION, user.getId());
        // The payload supplier reloads the stored notification by id, so the data is built from
        // the persisted entity.
        pushNotificationHandler.publish(eventContext, SimpleEntity.id(user.getNetwork()), () -> {
            Notification actualNotification = find(Notification.class, notification.getId());
            return newNotificationData(actualNotification);
        });

        final NotificationTypeSettingsDTO settings = notificationSettingsService.getNotificationTypeSettings(notification);

        // Channels are collected by name; no background task is scheduled when none applies, so
        // nothing else is sent.
        final List<String> channels = new ArrayList<String>(3);

        if (shouldNotifyByEmail(notification, settings)) {
            channels.add("email");
        }

        if (shouldNotifyBySms(notification, settings)) {
            channels.add("sms");
        }

        if (shouldNotifyByApp(notification, settings)) {
            channels.add("app");
        }

        if (!channels.isEmpty()) {
            backgroundTaskHandler.schedule(NotificationSendingBackgroundTask.scheduling(user, notification, channels));
        }
    }

    /**
     * Returns a pair of SMS value and text value for one message argument. A user becomes its
     * formatted name cut to 25 characters for SMS, while the text keeps the user object; a
     * 30-character name keeps its first 25. For LIMIT_CHANGE, argument 1 that is null or an amount
     * without value becomes the unlimited label in both.
     */
    private Pair<Object, Object> processArgument(final Object argument, final int index, final Notification notification, final FormatterImpl formatter) {
        Object value = argument;

        if (value instanceof ProcessableForProxying) {
            // The value is replaced by its translation proxy before the checks below, so they
            // inspect the proxy.
            value = dataTranslationProxy(value);
        }

        if (value instanceof BasicUser) {
            // Truncate name only for SMS
            BasicUser user = (BasicUser) value;
            return Pair.<Object, Object> create(StringUtils.left(formatter.format(user), 25), value);
        }

        if (notification.getType().equals(AccountNotificationType.LIMIT_CHANGE) &&
                index == 1 &&
                (value == null || value instanceof CurrencyAmount && ((CurrencyAmount) value).getAmount() == null)) {
            String limitMode = message(BankingKeys.Accounts.LIMIT_MODE_UNLIMITED);
            return Pair.<Object, Object> create(limitMode, limitMode);
        }

        return Pair.<Object, Object> create(value, value);
    }

    /**
     * Maps an entity to the value that getQueryFor filters on: the network for ErrorLog (possibly
     * null), the type for Trans and Alert, the configuration for Voucher and VoucherType, and
     * otherwise the entity itself, such as a Network for NETWORK_CREATED.
     */
    private Object resolveAdminFilter(NetworkedEntity entity) {
        Object filterValue;
        if (entity instanceof ErrorLog) {
            filterValue = ((ErrorLog) entity).getNetwork();
        } else if (entity instanceof Trans) {
            filterValue = ((Trans) entity).getType();
        } else if (entity instanceof Alert) {
            filterValue = ((Alert) entity).getType();
        } else if (entity instanceof Voucher) {
            filterValue = ((Voucher) entity).getConfiguration();
        } else if (entity instanceof VoucherType) {
            filterValue = ((VoucherType) entity).getConfiguration();
        } else {
            filterValue = entity;
        }
        return filterValue;

    }

    /**
     * Recipients come out in the order destination, then owner, then other operators. CUSTOM
     * propagation uses its registered handler instead, and DESTINATION_ONLY keeps only the
     * destination. The others require the MY_OPERATORS_ENABLE permission on the destination user's
     * product. Example: an operator destination under ALL_OPERATORS with that permission yields
     * the operator, the owner, then the operators from iterateOperatorsToNotify.
     */
    private CloseableIterator<BasicUser> resolveUsersToNotify(final UserNotificationContext context) {
        final UserNotificationType type = context.getType();
        final OperatorNotificationPropagation propagation = context.getPropagation();

        if (propagation == OperatorNotificationPropagation.CUSTOM) {
            // Custom propagation - use the custom handler
            return customHandlers.get(type).apply(context);
        }

        final BasicUser destination = context.getDestination();
        // Default destination: the source user itself
        CloseableIterator<BasicUser> defaultDestination = CloseableIteratorHelper.singleton(destination);

        // Defaults for operators
        CloseableIterator<BasicUser> owner = CloseableIteratorHelper.empty();
        CloseableIterator<? extends BasicUser> allOperators = CloseableIteratorHelper.empty();

        if (propagation != OperatorNotificationPropagation.DESTINATION_ONLY) {
            // Check if the operators can receive and manage notifications
            ProductsAccessor productAccessor = productsHandler.getAccessor(destination.getUser());
            if (productAccessor.product().hasPermission(Permission.MY_OPERATORS_ENABLE)) {
                if (destination.isOperator()) {
                    // Destination is an operator: also notify the owner
                    owner = CloseableIteratorHelper.singleton(destination.getUser());
                }
                // Get the other operators
                boolean onlyThoseNotifyingOwner = true;
                // Every propagation other than ALL_OPERATORS limits the extra operators to those
                // that receive the owner's notifications.
                if (propagation == OperatorNotificationPropagation.ALL_OPERATORS) {
                    onlyThoseNotifyingOwner = false;
                }
                QUserProductNotification pn = QUserProductNotification.userProductNotification;
                // Whether the product enables internal notification for this type is passed on to
                // the operator query.
                boolean notifyByInternal = productAccessor.memberOrBroker().getNotifications().get(type).isSet(pn.enabled);
                allOperators = operatorService.iterateOperatorsToNotify(destination, type, onlyThoseNotifyingOwner, notifyByInternal);
            }
        }

        return CloseableIteratorHelper.chained(defaultDestination, owner, allOperators);
    }

    /**
     * Set the user specific data in the notification
     */
    private NotificationScriptResult setNotificationData(Notification notification, SimpleEntity entity, Object... argument) {
        // Everything below runs as the notification's user, so configuration, formatter and
        // language are that user's. Each argument is split into an SMS value and a text value
        // before rendering.
        final BasicUser user = notification.getUser();

        return invokerHandler.runAs(SessionDataFactory.user(user), () -> {
            ConfigurationAccessor config = getSessionData().getConfiguration();
            FormatterImpl formatter = getFormatter(config);
            Language language = config.getLanguage();
            boolean hasArguments = CollectionHelper.isNotEmpty(argument);
            // Both arrays match the argument count and stay empty when there are none, so message
            // rendering never sees null.
            Object[] smsValues = hasArguments ? new Object[argument.length] : ArrayUtils.EMPTY_OBJECT_ARRAY;
            Object[] textMessageValues = hasArguments ? new Object[argument.length] : ArrayUtils.EMPTY_OBJECT_ARRAY;
            if (hasArguments) {
                for (int i = 0; i < argument.length; i++) {
                    Object argumentValue = argument[i];
                    Pair<Object, Object> processedArgument = processArgument(argumentValue, i, notification, formatter);
                    smsValues[i] = processedArgument.getFirst();
                    textMessageValues[i] = processedArgument.getSecond();
                }
            }

            Function<String, String> userFields = profileFieldHandler.getUserVariablesFunction(user);

            // Apply custom notification script
            NotificationScriptResult customResult = null;
            CustomScriptConfiguration scriptConfiguration = config.getNotificationConfiguration();
            // A script runs only when one is configured; otherwise the empty default result
            // applies, which does not skip.
            if (scriptConfiguration != null && scriptConfiguration.getScript() != null) {
                customResult = customScriptService.newAccessor(scriptConfiguration.getScript(), scriptConfiguration.getScriptParameters())
                        .bind("user", user)
                        .bind("type", notification.getType())
                        .bind("entity", entity)
                        .run(NotificationScriptResult.class);
            }
            NotificationScriptResult result = ObjectHelper.defaultValue(customResult, NotificationScriptResult::empty);
            if (result.isSkip()) {
                return result;
            }

            // Each supplier renders the default from the type's message keys; the SMS uses the
            // truncated values, while subject and body use the full ones.
            String sms = result.getSms(() -> smsText(notification.getType().getKeyForSms(), language, smsValues, userFields));
            String mailSubject = result.getTitle(() -> mailSubject(notification.getType().getMessageKey(), language, textMessageValues, userFields));
            String htmlText = result.getBody(() -> htmlText(notification.getType().getKeyForText(), language, textMessageValues, userFields));
            notification.setSms(sms);
            notification.setMailSubject(mailSubject);
            notification.setHtmlText(htmlText);
            // The script's FCM data is stored as a JSON string; a serialization failure aborts the
            // whole notification with IllegalStateException.
            if (result.getFcm() != null) {
                try {
                    notification.setFcmConfiguration(jacksonConfiguration.getObjectMapper().writeValueAsString(result.getFcm()));
                } catch (JsonProcessingException e) {
                    throw new IllegalStateException(e);
                }
            }

            return result;
        });
    }

    private boolean shouldNotifyByApp(Notification notification, NotificationTypeSettingsDTO settings) {
        // A null setting counts as disabled because only Boolean.TRUE passes.
        return appNotificationHandler.canReceiveNotifications(notification.getUser()) && Boolean.TRUE.equals(settings.getNotifyByApp());
    }

    private boolean shouldNotifyByEmail(Notification notification, NotificationTypeSettingsDTO settings) {
        // skipEmail, set by notifyWithSkip, overrides an enabled setting; a blank address also
        // blocks the channel.
        return !notification.isSkipEmail() && Boolean.TRUE.equals(settings.getNotifyByEmail()) && StringHelper.isNotBlank(notification.getUser().getEmail());
    }

    private boolean shouldNotifyBySms(Notification notification, NotificationTypeSettingsDTO settings) {
        // Return true if the current user should be notified by SMS, according to its settings,
        // and if it has at least one mobile that should receive SMS
        return !notification.isSkipSms() && Boolean.TRUE.equals(settings.getNotifyBySms()) &&
                notification.getUser().getMobilePhones().stream().anyMatch(MobilePhone::isEnabledForSms);
    }

    /**
     * Returns true to exclude an admin. The network and allowed-type checks come first, then
     * per-type access rules that cast the entity to the class each type is raised with.
     */
    private boolean shouldSkipAdmin(AdminNotificationType type, final User candidate, final NetworkedEntity entity) {
        if (!networkCheck(candidate, entity)) {
            return true;
        }
        if (!settingsService.isAllowedNotificationType(type, candidate)) {
            return true;
        }

        final AdminProductAccessor product = productsHandler.getAccessor(candidate).admin();
        switch (type) {
            case USER_REGISTRATION:
            case USER_IMPORT_REGISTRATION:
                // Registration notifications need the entity among the options offered to this
                // admin for the type.
                return !settingsService.getAvailableOptionsFor(candidate, type).contains(entity);
            case GENERATED_VOUCHERS_EXPIRED:
            case GENERATED_VOUCHERS_ABOUT_TO_EXPIRE:
                // Those that can view the configuration
                return !product.getVouchers().isSet(((Voucher) entity).getConfiguration(), QProductAdminVoucher.productAdminVoucher.view);
            case VOUCHER_BUYING_ABOUT_TO_EXPIRE:
                // Those that can view the configuration
                return !product.getVouchers().isSet(((VoucherType) entity).getConfiguration(), QProductAdminVoucher.productAdminVoucher.view);
            case EXTERNAL_PAYMENT_PERFORMED_FAILED:
            case EXTERNAL_PAYMENT_EXPIRED:
                // Those that can view the account
                return !product.getSystemAccounts().contains(((ExternalPayment) entity).getFromType());
            case PAYMENT_PERFORMED:
                // Only those with access to the Transfer type
                final Transaction transaction = (Transaction) entity;
                if (!settingsService.getAvailableOptionsFor(candidate, type).contains(
                        conversionHandler.convert(TransferTypeVO.class, transaction.getType()))) {
                    return true;
                }
                // Net effect: skipped only when both ends are users whose groups this admin cannot
                // access. Example: from an inaccessible group to an accessible one gives true,
                // then false, so the admin is notified; a payment from or to system is never
                // skipped here.
                boolean skip = false;
                if (transaction.isFromUser()) {
                    skip |= !groupsHandler.getAccessibleUserGroups(candidate).contains(transaction.getFromUser().getGroup());
                }
                if (transaction.isToUser()) {
                    skip &= !groupsHandler.getAccessibleUserGroups(candidate).contains(transaction.getToUser().getGroup());
                } else {
                    skip = false;
                }
                return skip;
            case PAYMENT_AWAITING_AUTHORIZATION:
                if (paymentAwaitingAuthorizatonNotificationExists(candidate, (Transaction) entity)) {
                    // Skip admins already notified about this payment
                    return true;
                }
                final Transaction trans = (Transaction) entity;
                // Check the transfer type
                if (!settingsService.getAvailableOptionsFor(candidate, type).contains(conversionHandler.convert(TransferTypeVO.class, trans.getType()))) {
                    return true;
                }
                // Check the role
                if (trans instanceof BasePayment) {
                    // Must have access to any of the next roles that this transfer can be authorized
                    BasePayment payment = (BasePayment) trans;
                    // The admin must be able to view at least one role of the payment's next
                    // authorization level.
                    if (!CollectionHelper.containsAny(product.getAuthorizationRoles().keysSet(QAdminProductAuthorizationRole.adminProductAuthorizationRole.view), payment.getNextAuthorizationLevel().getRoles())) {
                        return true;
                    }
                }

                // Only those with access to the payment type (system, to system, or send)
                BiFunction<Permission, Permission, Boolean> skipFunction = (systemPermission, userPermission) -> {
                    boolean hasSystemPermission = product.hasPermission(systemPermission);
                    boolean hasUserPermission = product.hasPermission(userPermission);
                    Transaction trans1 = (Transaction) entity;
                    if (trans1.isFromSystem() && trans1.isToSystem()) {
                        return !hasSystemPermission;
                    } else if (!trans1.isFromSystem() && !trans1.isToSystem()) {
                        return !hasUserPermission;
                    }
                    return !hasSystemPermission && !hasUserPermission;
                };

                // Only these natures are checked; tickets need just the user permission and other
                // natures pass.
                switch (trans.getNature()) {
                    case EXTERNAL_PAYMENT:
                        if (skipFunction.apply(Permission.SYSTEM_EXTERNAL_PAYMENTS_VIEW, Permission.USER_EXTERNAL_PAYMENTS_VIEW)) {
                            return true;
                        }
                        break;
                    case PAYMENT_REQUEST:
                        if (skipFunction.apply(Permission.SYSTEM_PAYMENT_REQUESTS_VIEW, Permission.USER_PAYMENT_REQUESTS_VIEW)) {
                            return true;
                        }
                        break;
                    case SCHEDULED_PAYMENT:
                    case RECURRING_PAYMENT:
                        if (skipFunction.apply(Permission.SYSTEM_SCHEDULED_PAYMENTS_VIEW, Permission.USER_SCHEDULED_PAYMENTS_VIEW)) {
                            return true;
                        }
                        break;
                    case TICKET:
                        if (!product.hasPermission(Permission.USER_PAYMENT_TICKETS_VIEW)) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }

                // Only those with access to the user group
                if (trans.isFromUser() && !groupsHandler.getAccessibleUserGroups(candidate).contains(trans.getFromUser().getGroup())) {
                    return true;
                }

                return false;
            case AD_PENDING_AUTHORIZATION:
                // Only those with access to the user group
                return !groupsHandler.getAccessibleUserGroups(candidate).contains(((BasicAd) entity).getOwner().getGroup());
            case USER_ALERT:
                // Only those with access to the user group
                return !groupsHandler.getAccessibleUserGroups(candidate).contains(((UserAlert) entity).getUser().getGroup());
            default:
                // Types without a case here are limited only by the network and allowed-type
                // checks above.
                return false;
        }
    }

    private boolean shouldSkipUser(UserNotificationType type, BasicUser candidate, NotificationURL url) {
        // Check if it's an operator who cannot receive owner notifications
        if (candidate.isRestrictedOperator() && type.getPropagation() == OperatorNotificationPropagation.OWNER_ONLY) {
            return true;
        }

        SimpleEntity entity = url == null ? null : url.getEntity();
        // Check the payment max amount setting
        if (entity instanceof Trans && type instanceof AccountNotificationType) {
            AccountNotificationType accountNotificationType = (AccountNotificationType) type;
            // Use the transfer amount for performed/received transactions
            boolean performed = accountNotificationType.getCategory() == AccountNotificationCategory.PERFORMED_TRANSACTION;
            boolean received = accountNotificationType.getCategory() == AccountNotificationCategory.RECEIVED_TRANSACTION;
            Trans trans = (Trans) entity;
            // Performed transactions check the source account, received ones the destination
            // account, and other categories check nothing. Example: a performed payment from a
            // user account is skipped when its amount falls outside the candidate's range for that
            // account type.
            Account account = performed ? trans.getFrom() : received ? trans.getTo() : null;
            if (account instanceof UserAccount) {
                UserAccountType accountType = (UserAccountType) account.getType();
                // In which case exclude this user
                if (!notificationSettingsService.isPaymentAmountInRange(candidate, accountType, trans.getAmount())) {
                    return true;
                }
            }
        }

        return false;
    }

    private String smsText(MessageKey smsTextKey, Language language, Object[] transformedArguments, Function<String, String> userFields) {
        // Rendered as plain text, then variables are replaced, the exact lowercase <br> becomes a
        // newline and the ends are trimmed. Example: " Hi<br>there " becomes "Hi", newline,
        // "there".
        String text = message(MessageFormat.PLAIN, language, smsTextKey, transformedArguments);
        text = StringHelper.replaceVariables(text, userFields);
        // Remove html breaks
        final String newLine = "\n";
        text = StringHelper.replace(text, "<br>", newLine);
        // Trim the text
        text = StringHelper.trim(text);
        return text;
    }

    void notify(final AdminNotificationType type, final NetworkedEntity entity, final NotificationURL url, final User user, final Object... arguments) {
        // Both channel flags are false, so only the admins' settings decide email and SMS.
        notifyWithSkip(type, entity, url, user, false, false, arguments);
    }

    void notifyWithSkip(final AdminNotificationType type, final NetworkedEntity entity, final NotificationURL url, final User user, final boolean skipEmail,
            final boolean skipSms,
            final Object... arguments) {
        // Runs in a system session regardless of the caller; the admin lookup and filtering happen
        // there. The url must be non-null, since its entity is read for every admin that passes
        // the filter.
        invokerHandler.runAs(SessionDataFactory.system(), () -> {

            // Notify each admin that should receive this notification
            List<Long> ids = adminsToNotify(entity, type);
            // Cached ids are loaded one at a time and filtered per admin, so the cache stores only
            // the candidates from settings.
            ids.stream()
                    .map(it -> rawEntityManagerHandler.find(User.class, it))
                    .filter(it -> !shouldSkipAdmin(type, it, entity))
                    .forEach(admin -> {
                        // A new entity per admin; the skip flags later make shouldNotifyByEmail
                        // and shouldNotifyBySms return false.
                        org.alnovel.entities.messaging.AdminNotification n = new org.alnovel.entities.messaging.AdminNotification();
                        n.setSkipEmail(skipEmail);
                        n.setSkipSms(skipSms);
                        n.setType(type);
                        notify(admin, n, url, url.getEntity(), user, arguments);
                    });

            // runAs requires a value, so null is returned.
            return null;
        });
    }

}
