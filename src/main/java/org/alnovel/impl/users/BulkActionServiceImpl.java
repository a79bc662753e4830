/*
 * Creates, runs and reports on bulk actions: one operation, such as a group, status or field
 * change, password reset, reindex, account adjustment, custom operation or an email, SMS or app
 * mailing, applied to every user matched by a stored user query. Saving a new action stores its
 * query as JSON, inserts one pending row per matching user and schedules a background task. Each
 * processNext call handles one pending row in its own transaction, dispatching by nature through
 * the processors map built in initialize. Per-status counters are cached when an action finishes,
 * is canceled or archived; mailing natures also offer previews and test sends.
 */
package org.alnovel.impl.users;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.querydsl.core.types.dsl.BooleanExpression;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.persistence.OptimisticLockException;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.messaging.OutboundSms;
import org.alnovel.entities.system.BulkActionFile;
import org.alnovel.entities.system.BulkActionImage;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldValueFile;
import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.entities.system.EntityPropertyLog;
import org.alnovel.entities.system.IBulkActionStoredFile;
import org.alnovel.entities.system.ICustomFieldValueStoredFile;
import org.alnovel.entities.users.AdjustAccountsBulkAction;
import org.alnovel.entities.users.AppMailingBulkAction;
import org.alnovel.entities.users.BulkAction;
import org.alnovel.entities.users.BulkActionUser;
import org.alnovel.entities.users.ChangeFieldValueBulkAction;
import org.alnovel.entities.users.ChangeGroupBulkAction;
import org.alnovel.entities.users.ChangeStatusBulkAction;
import org.alnovel.entities.users.CustomOperationBulkAction;
import org.alnovel.entities.users.CustomOperationBulkActionParameter;
import org.alnovel.entities.users.EmailMailingBulkAction;
import org.alnovel.entities.users.QBulkAction;
import org.alnovel.entities.users.QBulkActionUser;
import org.alnovel.entities.users.QCustomOperationBulkActionParameter;
import org.alnovel.entities.users.QProductUserProfileField;
import org.alnovel.entities.users.QUserCustomFieldValue;
import org.alnovel.entities.users.QUserProductPasswordAction;
import org.alnovel.entities.users.ReindexBulkAction;
import org.alnovel.entities.users.ResetPasswordBulkAction;
import org.alnovel.entities.users.SmsMailingBulkAction;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.PasswordServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.contentmanagement.MobilePageServiceLocal;
import org.alnovel.impl.messaging.NotificationSettingsServiceLocal;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.system.EntityLogHandler;
import org.alnovel.impl.system.EntityLogRegistry;
import org.alnovel.impl.system.EntityLogServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.utils.IdMask;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.appnotifications.AppNotificationHandler;
import org.alnovel.impl.utils.appnotifications.AppNotificationMessage;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.notifications.MailContent;
import org.alnovel.impl.utils.notifications.MailContentProducer;
import org.alnovel.impl.utils.notifications.MailHandlerImplementor;
import org.alnovel.impl.utils.notifications.MailProcessingContext;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.EmailValidation;
import org.alnovel.impl.utils.validation.validations.RequiredValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.RetryException;
import org.alnovel.model.StaleEntityException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.passwords.ResetAndSendPasswordDTO;
import org.alnovel.model.access.passwordtypes.PasswordTypeDetailedVO;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.messaging.sms.OutboundSmsStatus;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.mobile.BuiltInMobilePage;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.extensionpoints.UserExtensionPointEvent;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.operations.RunCustomOperationDataParams;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.system.wizards.CustomWizardNature;
import org.alnovel.model.system.wizards.CustomWizardResultVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.bulkactions.AdjustAccountsBulkActionDTO;
import org.alnovel.model.users.bulkactions.AppMailingBulkActionDTO;
import org.alnovel.model.users.bulkactions.AppMailingBulkActionData;
import org.alnovel.model.users.bulkactions.AppMailingPreviewData;
import org.alnovel.model.users.bulkactions.BulkActionDTO;
import org.alnovel.model.users.bulkactions.BulkActionData;
import org.alnovel.model.users.bulkactions.BulkActionDataParams;
import org.alnovel.model.users.bulkactions.BulkActionDetailsData;
import org.alnovel.model.users.bulkactions.BulkActionNature;
import org.alnovel.model.users.bulkactions.BulkActionQuery;
import org.alnovel.model.users.bulkactions.BulkActionSearchUsersData;
import org.alnovel.model.users.bulkactions.BulkActionStatus;
import org.alnovel.model.users.bulkactions.BulkActionStatusVO;
import org.alnovel.model.users.bulkactions.BulkActionUsage;
import org.alnovel.model.users.bulkactions.BulkActionUserQuery;
import org.alnovel.model.users.bulkactions.BulkActionUserStatus;
import org.alnovel.model.users.bulkactions.BulkActionUserVO;
import org.alnovel.model.users.bulkactions.BulkActionVO;
import org.alnovel.model.users.bulkactions.BulkActionsSearchData;
import org.alnovel.model.users.bulkactions.ChangeFieldValueBulkActionDTO;
import org.alnovel.model.users.bulkactions.ChangeFieldValueBulkActionData;
import org.alnovel.model.users.bulkactions.ChangeGroupBulkActionDTO;
import org.alnovel.model.users.bulkactions.ChangeGroupBulkActionData;
import org.alnovel.model.users.bulkactions.ChangeStatusBulkActionDTO;
import org.alnovel.model.users.bulkactions.ChangeStatusBulkActionData;
import org.alnovel.model.users.bulkactions.CustomOperationBulkActionDTO;
import org.alnovel.model.users.bulkactions.CustomOperationBulkActionData;
import org.alnovel.model.users.bulkactions.EmailMailingBulkActionDTO;
import org.alnovel.model.users.bulkactions.EmailMailingBulkActionData;
import org.alnovel.model.users.bulkactions.EmailMailingPreviewData;
import org.alnovel.model.users.bulkactions.MailingListPreviewData;
import org.alnovel.model.users.bulkactions.ReindexBulkActionDTO;
import org.alnovel.model.users.bulkactions.ResetPasswordBulkActionDTO;
import org.alnovel.model.users.bulkactions.ResetPasswordBulkActionData;
import org.alnovel.model.users.bulkactions.SendSMSResult;
import org.alnovel.model.users.bulkactions.SimpleBulkActionData;
import org.alnovel.model.users.bulkactions.SmsMailingBulkActionDTO;
import org.alnovel.model.users.bulkactions.SmsMailingPreviewData;
import org.alnovel.model.users.fields.UserCustomFieldDetailedVO;
import org.alnovel.model.users.groups.ChangeGroupDTO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.ChangeUserStatusParams;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserSearchContext;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.RawFileVO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.MutableObject;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.ValidationResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;

/**
 * CRUD service specialised for bulk actions: creation goes through toEntity, onBeforeSave and
 * onAfterSave, updates are refused, and execution happens row by row through processNext and
 * process rather than in the save call.
 */
@Service
public class BulkActionServiceImpl extends CRUDServiceImpl<BulkAction, QBulkAction, BulkActionDTO, BulkActionData, BulkActionDataParams> implements BulkActionServiceLocal {
    /**
     * Pairs each concrete bulk action entity class with its DTO class, handed to the base CRUD
     * service through subClassMappings so conversion in both directions picks the right subclass.
     * Because it is a BidiMap, every DTO class must also be unique; putting a DTO class that is
     * already mapped would drop the earlier entity mapping.
     */
    private static final BidiMap<Class<? extends BulkAction>, Class<? extends BulkActionDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<>();
    static {
        SUBCLASS_MAPPINGS.put(ChangeGroupBulkAction.class, ChangeGroupBulkActionDTO.class);
        SUBCLASS_MAPPINGS.put(ChangeStatusBulkAction.class, ChangeStatusBulkActionDTO.class);
        SUBCLASS_MAPPINGS.put(ResetPasswordBulkAction.class, ResetPasswordBulkActionDTO.class);
        SUBCLASS_MAPPINGS.put(ChangeFieldValueBulkAction.class, ChangeFieldValueBulkActionDTO.class);
        SUBCLASS_MAPPINGS.put(ReindexBulkAction.class, ReindexBulkActionDTO.class);
        SUBCLASS_MAPPINGS.put(CustomOperationBulkAction.class, CustomOperationBulkActionDTO.class);
        SUBCLASS_MAPPINGS.put(AdjustAccountsBulkAction.class, AdjustAccountsBulkActionDTO.class);
        SUBCLASS_MAPPINGS.put(EmailMailingBulkAction.class, EmailMailingBulkActionDTO.class);
        SUBCLASS_MAPPINGS.put(SmsMailingBulkAction.class, SmsMailingBulkActionDTO.class);
        SUBCLASS_MAPPINGS.put(AppMailingBulkAction.class, AppMailingBulkActionDTO.class);
    }

    @Autowired
    private CustomOperationServiceLocal customOperationService;
    @Autowired
    private CustomWizardServiceLocal customWizardService;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private JacksonConfiguration jacksonConfiguration;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private BackgroundTaskHandler backgroundTaskHandler;
    /**
     * Used both to find a preview user from the action's query and to refresh a user's indexed
     * fields after a custom field change.
     */
    @Autowired
    private UserSearchHandler userSearcHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    /**
     * Dispatch table filled in initialize, one function per nature; each takes the pending row for
     * one user and returns its result, and process turns a null result or a null status into
     * SKIPPED.
     */
    private Map<BulkActionNature, Function<BulkActionUser, BulkActionUserResult>> processors;
    /**
     * Preview handlers for the mailing natures only, each casting the transient action to its own
     * subclass; used by previewMailingList.
     */
    private Map<BulkActionNature, BiFunction<BulkAction, User, MailingListPreviewData>> mailingListPreview;

    /**
     * Passes the entity class, its query root and the DTO class to the generic CRUD base, which
     * uses them for lookups and conversions.
     */
    public BulkActionServiceImpl() {
        super(BulkAction.class, QBulkAction.bulkAction, BulkActionDTO.class);
    }

    @Autowired
    private BasicUserServiceLocal basicUserService;
    @Autowired
    private PasswordServiceLocal passwordService;
    @Autowired
    private EntityLogServiceLocal entityLogService;
    @Autowired
    private UserGroupServiceLocal userGroupService;
    @Autowired
    private AccountServiceLocal accountsService;
    @Autowired
    private UserStatusServiceLocal userStatusService;
    @Autowired
    private MobilePageServiceLocal mobilePageService;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private MailHandlerImplementor mailHandler;
    @Autowired
    private OutboundSmsHandler outboundSmsHandler;
    @Autowired
    private AppNotificationHandler appNotificationHandler;
    @Autowired
    private NotificationSettingsServiceLocal notificationSettingsService;
    @Autowired
    private LinkGeneratorHandler linkGenerator;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    protected EntityLogRegistry entityLogRegistry;
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;
    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;


    /**
     * Returns 0 for an action that is already archived, otherwise the number of per-user rows
     * deleted; the delete count is cast to int and then widened back to the long return type.
     */
    @Override
    public long archive(final long id) {
        // The counters must be refreshed before the per-user rows are deleted below: when no total
        // is cached, getStatus counts those rows, so deleting first would leave every counter at
        // zero.
        final BulkAction bulkAction = find(id);
        if (bulkAction.isArchived()) {
            return 0;
        }

        // Update final counters
        updateUserCounters(bulkAction);

        // Update the status
        bulkAction.setArchived(true);

        // If it's a change field value, let's delete the necessary images and files stored
        if (bulkAction instanceof ChangeFieldValueBulkAction) {
            // Each list is swapped for a fresh empty one on the entity, and then the stored
            // content of every previously held image or file is removed by id, so archived actions
            // keep none of the binary values copied to users.
            final ChangeFieldValueBulkAction changeValueBA = (ChangeFieldValueBulkAction) bulkAction;
            final List<BulkActionImage> images = changeValueBA.getImages();
            changeValueBA.setImages(new ArrayList<BulkActionImage>());
            images.forEach(image -> {
                storedFileHandler.remove(image.getId());
            });
            final List<BulkActionFile> files = changeValueBA.getFiles();
            changeValueBA.setFiles(new ArrayList<BulkActionFile>());
            files.forEach(file -> {
                storedFileHandler.remove(file.getId());
            });

        }

        // Remove the related bulk action users
        final QBulkActionUser b = QBulkActionUser.bulkActionUser;
        // Removes every per-user row of this action, whatever its status.
        return (int) delete(b).where(b.bulkAction().eq(bulkAction)).execute();
    }

    /**
     * Returns how many rows moved from PENDING to CANCELED; rows already processed keep their
     * status.
     */
    @Override
    public int cancel(final Long id) throws FrameworkException {
        final BulkAction bulkAction = find(id);

        // Can only be canceled if still running
        if (bulkAction.getStatus() != BulkActionStatus.RUNNING) {
            // Only a RUNNING action can be canceled; FINISHED or already CANCELED ones fail with
            // IllegalActionException.
            throw new IllegalActionException();
        }

        // Update the status so no more are processed
        bulkAction.setStatus(BulkActionStatus.CANCELED);

        // Mark all remaining pending as canceled
        final QBulkActionUser b = QBulkActionUser.bulkActionUser;
        // The action status is set to CANCELED before this mass update, and processNext only picks
        // rows of RUNNING actions, so no further rows are started once the change reaches the
        // database; rows in any status other than PENDING are left as they are.
        final int canceled = (int) update(b).set(b.status, BulkActionUserStatus.CANCELED)
                .where(b.bulkAction().eq(bulkAction), b.status.eq(BulkActionUserStatus.PENDING))
                .execute();

        // Update the counters in the final status
        updateUserCounters(bulkAction);

        // The counters were refreshed after the update, so they already include the rows just
        // canceled.
        return canceled;
    }

    /**
     * The trace is only written by process's rollback listener when the result carried an error,
     * and by markFailure when processNext catches an unhandled exception.
     */
    @Override
    public String getErrorStackTrace(final Long bulkActionUserId) throws FrameworkException {
        final BulkActionUser bua = find(BulkActionUser.class, bulkActionUserId);
        return bua.getErrorStackTrace();
    }

    /**
     * Search data for the general bulk actions.
     */
    @Override
    public BulkActionsSearchData getSearchData() throws FrameworkException {
        return getSearchData(BulkActionUsage.GENERAL);
    }

    /**
     * GENERAL usage offers every built-in nature plus the custom operations registered with
     * BULK_ACTION scope; MAILING_LIST offers only the mailing natures; any other usage leaves both
     * run lists unset. In every case the initial query is limited to the natures of the given
     * usage.
     */
    @Override
    public BulkActionsSearchData getSearchData(final BulkActionUsage usage) throws FrameworkException {
        final BulkActionsSearchData data = new BulkActionsSearchData();
        switch (usage) {
            case GENERAL:
                // Include the built in categories
                data.setRunBuiltIn(new ArrayList<>(BulkActionNature.builtIn()));
                // List the custom operations registered for bulk actions
                final List<CustomOperation> customOperations = customOperationService.listByScope(CustomOperationScope.BULK_ACTION);
                data.setRunCustomOperations(conversionHandler.convertList(CustomOperationVO.class, customOperations));
                break;
            case MAILING_LIST:
                // Just include the mailing list types for built in categories
                data.setRunBuiltIn(new ArrayList<>(BulkActionNature.byUsage(BulkActionUsage.MAILING_LIST)));
                break;
        }
        final BulkActionQuery query = QueryHelper.newQuery(BulkActionQuery.class);
        query.setUsage(usage);
        query.setNatures(BulkActionNature.byUsage(usage));
        data.setQuery(query);

        return data;
    }

    @Override
    public BulkActionSearchUsersData getSearchUsersData(final BulkActionDataParams params) throws FrameworkException {
        final BulkActionSearchUsersData data = new BulkActionSearchUsersData();
        final BulkActionNature nature = params.getNature();
        data.setNature(nature);
        // For a custom operation nature, getCustomOperation refuses operations whose scope is not
        // BULK_ACTION, so the caller gets EntityNotFoundException instead of data for an unrelated
        // operation.
        if (nature == BulkActionNature.CUSTOM_OPERATION) {
            final CustomOperation customOperation = getCustomOperation(params.getCustomOperation());
            data.setCustomOperation(conversionHandler.convert(CustomOperationVO.class, customOperation));
        }
        // The user search data comes from the user service in the BULK_ACTION context, which the
        // client uses to build the query the action will apply to.
        data.setSearchData(userService.getSearchData(UserSearchContext.BULK_ACTION, null));
        return data;
    }

    /**
     * Loads the action by id and delegates to the private getStatus, which prefers cached counters
     * and counts rows otherwise.
     */
    @Override
    public BulkActionStatusVO getStatus(final Long bulkActionId) throws FrameworkException {
        final BulkAction bulkAction = find(bulkActionId);
        return getStatus(bulkAction);
    }

    /**
     * Runs once after injection and builds both dispatch tables; a missing entry makes startup
     * fail instead of surfacing later in process. Since the keys are distinct enum constants,
     * comparing map size to the enum size proves every nature has a handler: adding an eleventh
     * nature without registering it here throws IllegalStateException.
     */
    @PostConstruct
    public void initialize() {
        processors = new HashMap<>();
        processors.put(BulkActionNature.CHANGE_GROUP, this::changeGroup);
        processors.put(BulkActionNature.CHANGE_STATUS, this::changeStatus);
        processors.put(BulkActionNature.CHANGE_FIELD_VALUE, this::changeFieldValue);
        processors.put(BulkActionNature.RESET_PASSWORD, this::resetPassword);
        processors.put(BulkActionNature.REINDEX, this::reindex);
        // Custom operation natures are handled entirely by the custom operation service rather
        // than by a method of this class.
        processors.put(BulkActionNature.CUSTOM_OPERATION, customOperationService::runForBulkAction);
        processors.put(BulkActionNature.ADJUST_ACCOUNTS, this::adjustAccounts);
        processors.put(BulkActionNature.EMAIL_MAILING, this::emailMailing);
        processors.put(BulkActionNature.SMS_MAILING, this::smsMailing);
        processors.put(BulkActionNature.APP_MAILING, this::appMailing);
        // Ten entries are registered above, so this passes only while the enum has exactly ten
        // constants.
        if (processors.size() != BulkActionNature.values().length) {
            throw new IllegalStateException("Some bulk action nature has no processor");
        }

        // Each lambda casts to the mailing subclass matching its key, which holds because
        // newEntity creates that subclass for the nature.
        mailingListPreview = new HashMap<>();
        mailingListPreview.put(BulkActionNature.EMAIL_MAILING, (action, user) -> previewEmailMailing((EmailMailingBulkAction) action, user));
        mailingListPreview.put(BulkActionNature.SMS_MAILING, (action, user) -> previewSmsMailing((SmsMailingBulkAction) action, user));
        mailingListPreview.put(BulkActionNature.APP_MAILING, (action, user) -> previewAppMailing((AppMailingBulkAction) action, user));
        // The three preview entries must cover the whole mailings set, so a new mailing nature
        // without a preview handler stops startup.
        if (mailingListPreview.size() != BulkActionNature.mailings().size()) {
            throw new IllegalStateException("Some mailing list nature has no preview handler");
        }
    }

    /**
     * Only a RUNNING action moves to FINISHED with a finish date and refreshed counters; for a
     * CANCELED or already FINISHED action the call changes nothing, so repeated calls leave the
     * first finish date in place.
     */
    @Override
    public void markFinished(final BulkAction bulkAction) {
        if (bulkAction.getStatus() == BulkActionStatus.RUNNING) {
            bulkAction.setStatus(BulkActionStatus.FINISHED);
            bulkAction.setFinishDate(new Date());
            updateUserCounters(bulkAction);
        }
    }

    /**
     * Maps the requested nature to a fresh entity of the matching subclass; only CUSTOM_OPERATION
     * needs more input, and its operation must have BULK_ACTION scope.
     */
    @Override
    public BulkAction newEntity(final BulkActionDataParams params) {
        // Since && binds tighter than ||, the request fails when params or its nature is missing,
        // or when the nature is CUSTOM_OPERATION and no custom operation was given; other natures
        // need nothing else.
        if (params == null || params.getNature() == null ||
                                params.getNature() == BulkActionNature.CUSTOM_OPERATION && !RequiredValidation.isValid(params.getCustomOperation())) {
            throw new ValidationException();
        }
        // Each of the ten natures has its own case, and each of those cases returns.
        switch (params.getNature()) {
            case CHANGE_GROUP:
                return new ChangeGroupBulkAction();
            case CHANGE_STATUS:
                return new ChangeStatusBulkAction();
            case RESET_PASSWORD:
                return new ResetPasswordBulkAction();
            case CHANGE_FIELD_VALUE:
                return new ChangeFieldValueBulkAction();
            case REINDEX:
                return new ReindexBulkAction();
            case ADJUST_ACCOUNTS:
                return new AdjustAccountsBulkAction();
            case EMAIL_MAILING:
                return new EmailMailingBulkAction();
            case SMS_MAILING:
                return new SmsMailingBulkAction();
            case APP_MAILING:
                return new AppMailingBulkAction();
            case CUSTOM_OPERATION:
                final CustomOperationBulkAction customOperation = new CustomOperationBulkAction();
                customOperation.setCustomOperation(getCustomOperation(params.getCustomOperation()));
                return customOperation;
        }
        return null;
    }

    /**
     * Builds the preview for a transient mailing action without saving it: the DTO is converted,
     * checked to be a mailing, validated and sanitised, a preview user is resolved, preview mode
     * is switched on, and the nature's preview handler produces the data, which then gets the DTO
     * and the preview user attached.
     */
    @Override
    public MailingListPreviewData previewMailingList(@NotNull final BulkActionDTO dto, final UserVO previewUserVO) throws FrameworkException {
        final BulkAction entity = toEntity(dto);
        boolean isMailingAction = entity.getNature().getUsage() == BulkActionUsage.MAILING_LIST;
        // toEntity above already throws for a persistent DTO, so in practice this guard refuses
        // natures whose usage is not MAILING_LIST, for example a CHANGE_GROUP DTO.
        if (!isMailingAction || dto.isPersistent()) {
            throw new IllegalActionException("Not a transient mailing list bulk action");
        }
        // Validation runs on the DTO, but the entity was converted before it, so field clearing
        // done here by validateAndSanitize does not reach the entity; previewAppMailing applies
        // fixBulkAction to the entity itself.
        validateAndSanitize(dto);
        final User previewUser = resolvePreviewUser(dto, previewUserVO);
        // Switches on preview mode, read back through isPreview by processSmsMessage and
        // resolveAppNotification, which then run under the current session instead of the
        // receiver's session.
        UserVariablesFunction.preview();
        // The handler is looked up by nature; initialize guarantees every mailing nature has one.
        final MailingListPreviewData previewData = mailingListPreview.get(entity.getNature()).apply(entity, previewUser);
        previewData.setDto(dto);
        previewData.setUser(conversionHandler.convert(UserVO.class, previewUser));
        return previewData;
    }

    /**
     * Handles one pending row inside the transaction opened by processNext and returns the
     * processor's result, or null when the row is no longer pending. Only SUCCESS is committed in
     * place; any other outcome rolls back all changes made by the processor and records the
     * outcome afterwards.
     */
    @Override
    public BulkActionUserResult process(final TransactionStatus status, final BulkActionUser bulkActionUser) {

        // A row canceled after processNext fetched it, or handled by another call, is left
        // untouched.
        if (bulkActionUser.getStatus() != BulkActionUserStatus.PENDING) {
            // Ensure we only work on pending ones (may have been canceled)
            return null;
        }

        // Call the processor
        final BulkActionNature nature = bulkActionUser.getBulkAction().getNature();
        // initialize guarantees an entry for every nature, so this error only appears if the map
        // is altered later.
        final Function<BulkActionUser, BulkActionUserResult> processor = processors.get(nature);
        if (processor == null) {
            throw new IllegalStateException("No suitable bulk action processor for " + nature);
        }
        // Processors may return null or a result without status; both become SKIPPED, so every row
        // ends in a definite status.
        BulkActionUserResult result = processor.apply(bulkActionUser);
        if (result == null) {
            result = new BulkActionUserResult(BulkActionUserStatus.SKIPPED);
        }
        // Final copies of status, message and error are taken so the rollback listener below can
        // capture them.
        if (result.getStatus() == null) {
            result.setStatus(BulkActionUserStatus.SKIPPED);
        }
        final BulkActionUserStatus fStatus = result.getStatus();
        final String fMessage = result.getMessage();
        final Throwable error = result.getError();

        // Successful results, or any result in the testing environment, are stored directly
        if (fStatus == BulkActionUserStatus.SUCCESS || alnovelProperties.isTestingEnv()) {
            // In the testing environment every result is stored directly in the current
            // transaction, so non-success outcomes are not rolled back there.
            bulkActionUser.setStatus(fStatus);
            bulkActionUser.setMessage(fMessage);
            bulkActionUser.setProcessDate(new Date());
        } else {
            // On any other result, let's rollback the changes and register a rollback listener,
            // which will be executed after the transaction is actually rolled back, so the data is
            // recorded on the BulkActionUser
            status.setRollbackOnly();
            // Marking the transaction rollback-only undoes the processor's partial changes, for
            // example a skipped changeGroup. The listener runs after the rollback, loads the row
            // again by id because the instance held here belongs to the rolled-back transaction,
            // and writes status, message, date and, when an error was returned, its stack trace.
            InvocationContext.ensure().addRollbackListener(true, () -> {
                BulkActionUser au = find(BulkActionUser.class, bulkActionUser.getId());
                au.setStatus(fStatus);
                au.setMessage(fMessage);
                au.setProcessDate(new Date());
                if (error != null) {
                    au.setErrorStackTrace(ExceptionUtils.getStackTrace(error));
                }
            });
        }

        return result;
    }

    /**
     * Processes at most one pending row of the given action and returns true when a row was found,
     * even if its processing failed; it returns false once no pending row remains or the action is
     * no longer RUNNING.
     */
    @Override
    public boolean processNext(final Long bulkActionId) {
        final QBulkActionUser bau = QBulkActionUser.bulkActionUser;
        // Holds the id of the picked row so the catch block, outside the transaction, knows which
        // row to mark as failed.
        final MutableObject<Long> userIdHolder = new MutableObject<>();
        try {
            // The outer transaction uses the plain system session; the row's own processing later
            // runs under the session built from the action's network and creator.
            invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                try {
                    // Joins each row to its action and fetches it in one query, keeping only
                    // PENDING rows of a RUNNING action; singleResult returns one such row or null
                    // when none is left.
                    BulkActionUser bulkActionUser = rawEntityManagerHandler.from(bau)
                            .innerJoin(bau.bulkAction(), $)
                            .innerFetchHint(bau, bau.bulkAction())
                            .where(
                                    $.id.eq(bulkActionId),

                                    // Process only if it's still running
                                    $.status.eq(BulkActionStatus.RUNNING),

                                    // Only pending ones
                                    bau.status.eq(BulkActionUserStatus.PENDING)
                            ).singleResult(bau);
                    // The id is stored before processing starts, so any failure from here on can
                    // be recorded against this row.
                    if (bulkActionUser != null) {
                        userIdHolder.set(bulkActionUser.getId());
                        BulkAction bulkAction = bulkActionUser.getBulkAction();
                        // Starts from a system session for the action's network and, when the
                        // action has a creator, runs as that creator on top of it, so processors
                        // act with the creator's permissions.
                        SessionData sessionData = SessionDataFactory.system(bulkAction.getNetwork());
                        if (bulkAction.getBy() != null) {
                            sessionData = SessionDataFactory.direct(bulkAction.getBy()).basedOn(sessionData).build();
                        }

                        // The transaction status is passed down so process can mark it
                        // rollback-only for non-successful results.
                        invokerHandler.runAs(sessionData, () -> process(status, bulkActionUser));
                    }
                } catch (StaleEntityException | OptimisticLockException e) {
                    // Retry on concurrent modifications
                    throw new RetryException(e);
                }
                // The transaction callback has no result of its own; the outcome is kept in
                // userIdHolder.
                return null;
            });
        } catch (Exception e) {
            // Something unhandled happened - register this user as failed
            final Long userId = userIdHolder.get();
            // Failures before a row was picked leave nothing to record. Otherwise the row is
            // marked ERROR in a new transaction, because the original one has failed; this also
            // moves it out of PENDING so the next call picks a different row.
            if (userId != null) {
                invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                    final BulkActionUser bulkActionUser = rawEntityManagerHandler.find(BulkActionUser.class, userId);
                    markFailure(bulkActionUser, e);
                    return null;
                });
            }
        }

        // True whenever a row was picked, regardless of its outcome.
        return userIdHolder.get() != null;
    }

    /**
     * Lists bulk actions filtered by nature, creator and creation period, newest first, then
     * restricted by the session's permissions.
     */
    @Override
    public Page<BulkActionVO> search(final BulkActionQuery params) throws FrameworkException {
        final DBQuery query = from($);
        if (CollectionHelper.isNotEmpty(params.getNatures())) {
            query.where($.nature.in(params.getNatures()));
        }
        // For a broker the filter also matches actions whose creator's operatorUserId equals the
        // broker's id, in addition to actions the broker created.
        final User user = conversionHandler.convert(User.class, params.getBy());
        if (user != null) {
            BooleanExpression expr = $.by().eq(user);
            if (user.isBroker()) {
                expr = expr.or($.by().operatorUserId.eq(user.getId()));
            }
            query.where(expr);
        }
        // Applied unconditionally; the period helper receives whatever the conversion produced for
        // the created range.
        final DatePeriod created = conversionHandler.convert(DatePeriod.class, params.getCreated());
        query.where($.creationDate.period(created));

        // Order by most recent
        query.orderBy($.creationDate.desc());

        // Filter by visibility when the privileges don't allow to view all
        final SessionData sessionData = getSessionData();
        // The two permission checks combine: with only MAILINGS_VIEW the results are limited to
        // mailing natures, with only BULK_ACTIONS_VIEW to the other natures, and with neither
        // permission both restrictions apply and nothing matches.
        final EnumSet<BulkActionNature> mailingNatures = BulkActionNature.mailings();
        // Excluding the complement of the mailing natures keeps only mailing natures.
        if (!sessionData.hasPermission(Permission.BULK_ACTIONS_VIEW)) {
            query.where($.nature.notIn(EnumSet.complementOf(mailingNatures)));
        }
        if (!sessionData.hasPermission(Permission.MAILINGS_VIEW)) {
            query.where($.nature.notIn(mailingNatures));
        }

        // Done - execute the query
        return query.page(BulkActionVO.class, params, $);
    }

    /**
     * Lists the per-user rows of one action, optionally narrowed by status, user and group,
     * restricted by the visibility helper and ordered by the user's display name for managers.
     */
    @Override
    public Page<BulkActionUserVO> searchUsers(final BulkActionUserQuery params) throws FrameworkException {
        final BulkAction bulkAction = conversionHandler.convert(BulkAction.class, params.getBulkAction());
        // An unresolved bulk action gives an empty page instead of an error.
        if (bulkAction == null) {
            return PageImpl.empty();
        }
        final QBulkActionUser b = QBulkActionUser.bulkActionUser;
        final DBQuery query = from(b).where(b.bulkAction().eq(bulkAction));
        if (CollectionHelper.isNotEmpty(params.getStatuses())) {
            query.where(b.status.in(params.getStatuses()));
        }
        final User user = conversionHandler.convert(User.class, params.getUser());
        if (user != null) {
            query.where(b.user().eq(user));
        }
        // The selected groups are flattened before filtering, and the filter is added only when
        // the flattened set is not empty.
        final Set groups = groupsHandler.flattenVOs(params.getGroups());
        if (CollectionHelper.isNotEmpty(groups)) {
            query.where(b.user().group().in(groups));
        }
        visibility(query, b.user()).onlySelf();
        query.orderBy(b.user().displayForManagers.asc());
        return query.page(BulkActionUserVO.class, params, b);
    }

    /**
     * Sends one app notification built from the unsaved DTO and returns whether it went out. The
     * DTO is validated and sanitised, a preview user supplies the variable context, and the
     * recipient must be given and able to receive notifications; otherwise the call logs why and
     * returns false.
     */
    @Override
    public boolean sendTestApp(final AppMailingBulkActionDTO dto, final UserVO previewUser, final UserVO recipient) throws FrameworkException {
        validateAndSanitize(dto);
        final User resolved = resolvePreviewUser(dto, previewUser);
        final User recipientUser = conversionHandler.convert(User.class, recipient);
        if (recipientUser == null) {
            throw new ValidationException("user", message(GeneralKeys.Errors.REQUIRED, UsersKeys.Users.USER));
        }
        // The warning names each missing prerequisite; with a blank key and no tokens the text
        // reads "...: its configuration doesn't define a Firebase private key and it doesn't have
        // any FCM token where to send the notification".
        if (!appNotificationHandler.canReceiveNotifications(recipientUser)) {
            final String fbKey = configurationHandler.getAccessAccessor(recipientUser).getFirebasePrivateKey();
            final boolean fbPrivateKeyBlank = StringHelper.isBlank(fbKey);
            // The %s placeholder is filled by String.format with the recipient user object before
            // logging.
            String msg = "The user %s can not receive app notifications: ";
            if (fbPrivateKeyBlank) {
                msg += "its configuration doesn't define a Firebase private key";
            }
            if (CollectionHelper.isEmpty(recipientUser.getFcmTokens())) {
                // The " and " separator is added only when the private key part was already
                // appended.
                msg += (fbPrivateKeyBlank ? " and " : "") + "it doesn't have any FCM token where to send the notification";
            }
            getLogger().warn(String.format(msg, recipientUser));
            return false;
        }
        UserVariablesFunction.preview();
        // The notification is built with resolveAppNotification using the preview user resolved
        // above as receiver.
        final AppMailingBulkAction action = (AppMailingBulkAction) toEntity(dto);
        return appNotificationHandler.notify(resolveAppNotification(action, resolved).build());
    }

    /**
     * Renders the mailing for a preview user and sends it straight away to the given address,
     * returning the mail handler's send result.
     */
    @Override
    public boolean sendTestEmail(final EmailMailingBulkActionDTO dto, final UserVO userVO, final String email) {
        validate(dto);
        // The address must be non-blank and pass email validation, otherwise a ValidationException
        // names the email field.
        if (StringHelper.isBlank(email) || !EmailValidation.isValid(email)) {
            throw new ValidationException("email", message(GeneralKeys.Errors.INVALID, UsersKeys.Users.EMAIL));
        }
        final User user = resolvePreviewUser(dto, userVO);
        UserVariablesFunction.preview();
        final EmailMailingBulkAction action = (EmailMailingBulkAction) toEntity(dto);
        final MailContentProducer mailContentProducer = emailProducer(action, user);
        // The preview context renders subject and body with the preview user's variables through
        // the producer.
        final MailProcessingContext context = mailHandler.preview(null, user, MailContext.MAILING_LIST, mailContentProducer);
        // The rendered subject is wrapped in the test subject message, and the destination is then
        // replaced by the given address, so the preview user receives nothing.
        context.setSubject(message(MessagingKeys.MailingLists.TEST_EMAIL_SUBJECT, context.getSubject()));
        context.setToEmail(email);
        return mailHandler.sendNow(context, mailHandler.getMailSender());
    }

    /**
     * Sends the rendered SMS of an unsaved mailing to an arbitrary phone number, reporting the
     * formatted number and whether the sending status was SUCCESS.
     */
    @Override
    public SendSMSResult sendTestSms(final SmsMailingBulkActionDTO dto, final UserVO userVO, final String phoneNumber) {
        validateAndSanitize(dto);
        final User user = resolvePreviewUser(dto, userVO);
        final ConfigurationAccessor userConfig = configurationHandler.getAccessor(user);
        final ConfigurationAccessor localConfig = getConfiguration();
        // The number is parsed with the current configuration; a null descriptor rejects it with a
        // not-mobile-phone validation error on phoneNumber.
        final PhoneNumberDescriptor descriptor = phoneNumberHandler.parse(phoneNumber, localConfig);
        if (descriptor == null) {
            throw new ValidationException(new ValidationResult("phoneNumber", message(GeneralKeys.Errors.NOT_MOBILE_PHONE, UsersKeys.Users.PHONE)));
        }
        UserVariablesFunction.preview();
        final SmsMailingBulkAction action = (SmsMailingBulkAction) toEntity(dto);
        // The text is rendered with the preview user's variables and sent as an unregistered
        // number using that user's configuration.
        final OutboundSms sms = outboundSmsHandler.sendToUnregistered(userConfig, phoneNumber, processSmsMessage(action, user), OutboundSmsType.MAILING);
        final SendSMSResult result = new SendSMSResult();
        result.setFormattedPhoneNumber(phoneNumberHandler.format(descriptor, localConfig));
        // Any status other than SUCCESS counts as not sent and is logged with its message.
        result.setSuccessfullySent(sms.getStatus() == OutboundSmsStatus.SUCCESS);
        if (!result.isSuccessfullySent()) {
            getLogger().warn("The test SMS couldn't be sent to {}: {}", result.getFormattedPhoneNumber(), message(sms.getStatus().getMessageKey()));
        }
        return result;
    }

    /**
     * Adds the field value to persisted change-field-value actions, rebuilding it from what
     * onAfterSave stored; other actions, and transient ones, get only the base conversion.
     */
    @Override
    public BulkActionDTO toDTO(final BulkAction entity) {
        final BulkActionDTO dto = super.toDTO(entity);
        // Transient actions still hold the submitted value, which the base conversion already
        // carries.
        if (entity instanceof ChangeFieldValueBulkAction && entity.isPersistent()) {
            final ChangeFieldValueBulkAction action = (ChangeFieldValueBulkAction) entity;
            final UserCustomField field = action.getCustomField();
            final ChangeFieldValueBulkActionDTO actionDto = (ChangeFieldValueBulkActionDTO) dto;
            final CustomFieldValueDTO fieldValue = new CustomFieldValueDTO();
            fieldValue.setField(conversionHandler.convert(CustomFieldVO.class, field));
            // For binary fields the value lives in the action's own image or file lists, and
            // newFieldValue holds the comma-joined names written by onAfterSave, exposed as
            // fileNames.
            if (field.getType().isBinary()) {
                if (field.getType() == CustomFieldType.IMAGE) {
                    fieldValue.setImageValues(conversionHandler.convertList(ImageVO.class, action.getImages()));
                } else {
                    fieldValue.setFileValues(conversionHandler.convertList(RawFileVO.class, action.getFiles()));
                }
                actionDto.setFileNames(action.getNewFieldValue());
            } else {
                // Non-binary values are parsed back from the stored reference string into the
                // model value.
                final Object value = customFieldValueHandler.getValue(field, action.getNewFieldValue(), false);
                customFieldValueHandler.setModelValue(field, value, fieldValue);
            }
            actionDto.setFieldValue(fieldValue);
        }
        return dto;
    }

    /**
     * Builds a new, unsaved entity from a DTO; persistent DTOs are rejected because actions are
     * never updated.
     */
    @Override
    public BulkAction toEntity(final BulkActionDTO dto) {
        // Throwing here also makes previewMailingList and the test sends refuse saved actions.
        if (dto.isPersistent()) {
            throw new IllegalActionException();
        }
        final UserQuery query = dto.getQuery();
        String queryString;
        try {
            // The user query is stored as JSON text so onAfterSave can read it back and select the
            // users at save time.
            queryString = jacksonConfiguration.getObjectMapper().writeValueAsString(query);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }

        final BulkAction entity = super.toEntity(dto);
        // Each new action starts RUNNING, stamped with the current date and the logged user as
        // creator.
        entity.setCreationDate(new Date());
        entity.setBy(getLoggedBasicUser());
        entity.setQuery(queryString);
        entity.setStatus(BulkActionStatus.RUNNING);
        // The submitted value is resolved against its field and stored as a reference string; for
        // binary fields that reference is later replaced by file names in onAfterSave.
        if (entity instanceof ChangeFieldValueBulkAction) {
            final CustomFieldValueDTO fieldValue = ((ChangeFieldValueBulkActionDTO) dto).getFieldValue();
            final UserCustomField field = conversionHandler.convert(UserCustomField.class, fieldValue.getField());
            final Object value = customFieldValueHandler.getValue(field, fieldValue, true);
            final ChangeFieldValueBulkAction action = (ChangeFieldValueBulkAction) entity;
            action.setCustomField(field);
            action.setNewFieldValue(customFieldValueHandler.toReference(field, value));
        } else if (entity instanceof CustomOperationBulkAction) {
            final CustomOperationBulkActionDTO actionDto = (CustomOperationBulkActionDTO) dto;
            final CustomOperationBulkAction action = (CustomOperationBulkAction) entity;
            // Form parameters are excluded from the generic copy by getExcludedPropertiesToEntity
            // and rebuilt here, each resolved to a reference and linked back to the action; a null
            // list yields no parameters.
            action.setFormParameters(CollectionHelper.orEmpty(actionDto.getFormParameters()).stream().map(valueDto -> {
                CustomOperationField field = conversionHandler.convert(CustomOperationField.class, valueDto.getField());
                Object value = customFieldValueHandler.getValue(field, valueDto, true);
                String reference = customFieldValueHandler.toReference(field, value);
                CustomOperationBulkActionParameter param = new CustomOperationBulkActionParameter();
                param.setBulkAction(action);
                param.setCustomField(field);
                param.setValue(reference);
                return param;
            })
                    .collect(Collectors.toSet()));
        }

        return entity;
    }

    /**
     * The producer is evaluated when the mail handler asks for it; the subject is used as written
     * and the body has its rich text tags replaced by URLs using the receiver's or preview user's
     * configuration.
     */
    protected MailContentProducer emailProducer(final EmailMailingBulkAction action, final User previewUser) {
        return () -> new MailContent(action.getEmailSubject(), richTextHandler.replaceTagsByUrls(action.getEmailBody(), configurationHandler.getAccessor(previewUser)));
    }

    /**
     * Clears the app mailing fields that do not belong to the chosen built-in page; for RUN_WIZARD
     * only customWizard survives, and a null page clears all four. Other natures pass through
     * unchanged.
     */
    protected void fixBulkAction(final BulkAction entity) {
        if (entity instanceof AppMailingBulkAction) {
            final AppMailingBulkAction action = (AppMailingBulkAction) entity;
            // Each target field is kept only for its own page value, so stale choices made before
            // switching pages never reach the stored action or the notification link.
            if (action.getBuiltInMobilePage() != BuiltInMobilePage.URL) {
                action.setCustomUrl(null);
            }
            if (action.getBuiltInMobilePage() != BuiltInMobilePage.RUN_OPERATION) {
                action.setCustomOperation(null);
            }
            if (action.getBuiltInMobilePage() != BuiltInMobilePage.RUN_WIZARD) {
                action.setCustomWizard(null);
            }
            if (action.getBuiltInMobilePage() != BuiltInMobilePage.CONTENT_PAGE) {
                action.setMobilePage(null);
            }
        }
    }

    /**
     * Returns a details view with status for saved actions and, for new ones, the form data its
     * nature needs; both then receive the DTO and the nature.
     */
    @Override
    protected BulkActionData getData(final BulkAction entity) {
        BulkActionData result = null;

        // Check the saved bulk action
        if (entity.isPersistent()) {
            // For brokers no groups are offered to narrow results; canCancel mirrors the RUNNING
            // rule enforced by cancel.
            final BulkActionDetailsData data = new BulkActionDetailsData();
            data.setStatus(getStatus(entity));
            // Provide the groups to narrow end results
            if (!getLoggedUser().isBroker()) {
                data.setGroups(groupsHandler.visibles().accessibles().basic().sorted());
            }
            data.setCanCancel(entity.getStatus() == BulkActionStatus.RUNNING);
            result = data;
        } else {
            // The form to run the bulk action
            switch (entity.getNature()) {
                case CHANGE_GROUP:
                    // Only list the accessible groups
                    final ChangeGroupBulkActionData data = new ChangeGroupBulkActionData();
                    data.setGroups(groupsHandler.visibles().accessibles().basic().sorted());
                    result = data;
                    break;
                case CHANGE_STATUS:
                    // Only list the manageable statuses
                    final ChangeStatusBulkActionData statusData = new ChangeStatusBulkActionData();
                    statusData.setStatuses(userStatusService.getManagedStatuses());
                    result = statusData;
                    break;
                case RESET_PASSWORD:
                    // List the password types the loggeduser can reset
                    final ResetPasswordBulkActionData passwordData = new ResetPasswordBulkActionData();
                    final Set types = getProducts().userManagement().getUserPasswordActions().keysSet(QUserProductPasswordAction.userProductPasswordAction.reset);
                    passwordData.setPasswordTypes(conversionHandler.convertList(PasswordTypeVO.class, CollectionHelper.sort(types)));
                    result = passwordData;
                    break;
                case CHANGE_FIELD_VALUE:
                    // Include only the editable, non unique custom fields
                    final ChangeFieldValueBulkActionData fieldValueData = new ChangeFieldValueBulkActionData();
                    // Only custom fields editable in the logged user's product set are offered,
                    // and unique fields are removed because one value cannot be set on many users.
                    final List<UserCustomField> customFields = profileFieldHandler.getCustomFields(profileFieldHandler.getMatchingFields(getSessionData().getProducts().userManagement().getUserProfileFields(), QProductUserProfileField.productUserProfileField.editable));
                    customFields.removeIf(CustomField::isUnique);
                    final List<UserCustomFieldDetailedVO> customFieldVos = conversionHandler.convertList(UserCustomFieldDetailedVO.class, customFields);
                    // These script variables match those used in resolveValidator, so the values
                    // offered here are the ones later accepted.
                    final Map<String, Object> vars = new HashMap<>();
                    vars.put("searchContext", null);
                    vars.put("overBrokeredUsers", getLoggedUser().isBroker());
                    customFieldValueHandler.fillValuesFromScript(UserCustomField.class, LoadValuesScriptFunction.ENTITY, vars, customFieldVos, true);
                    fieldValueData.setCustomFields(customFieldVos);
                    result = fieldValueData;
                    break;
                case ADJUST_ACCOUNTS:
                    // There's no data to retrieve
                    throw new IllegalActionException();
                case REINDEX:
                case SMS_MAILING:
                    // There's no data to retrieve
                    result = new SimpleBulkActionData();
                    break;
                case EMAIL_MAILING:
                    // List available user parameters
                    final EmailMailingBulkActionData mailingEmailData = new EmailMailingBulkActionData();
                    mailingEmailData.setParameters(profileFieldHandler.getUserVariables());
                    result = mailingEmailData;
                    break;
                case APP_MAILING:
                    // Return available mobile pages, operations and wizards
                    final SessionData sessionData = getSessionData();
                    final ConfigurationVO config = conversionHandler.convert(ConfigurationVO.class, sessionData.getConfiguration().getConfiguration());
                    final AppMailingBulkActionData mailingAppData = new AppMailingBulkActionData();
                    mailingAppData.setMobilePages(mobilePageService.list(config));
                    // Custom operations of USER scope are offered only when at least one of their
                    // channels is mobile; a null channel list counts as none.
                    final List<CustomOperation> customOperations = CollectionHelper.orEmpty(customOperationService.listByScope(CustomOperationScope.USER)).stream()
                            .filter(co -> {
                                return CollectionHelper.orEmpty(co.getChannels()).stream().filter(Channel::isMobile).findAny().isPresent();
                            })
                            .collect(Collectors.toList());
                    mailingAppData.setCustomOperations(conversionHandler.convertList(CustomOperationVO.class, customOperations));
                    // Wizards must include the mobile channel, and system wizards are offered only
                    // to administrators.
                    final List<CustomWizardResultVO> customWizards = customWizardService.list();
                    final ChannelVO mobileChannel = channelService.getMobileVO();
                    final List<CustomWizardResultVO> mobileWizards = customWizards.stream()
                            .filter(w -> {
                                return sessionData.isAdmin() || w.getNature() != CustomWizardNature.SYSTEM;
                            })
                            .filter(w -> {
                                return CollectionHelper.orEmpty(w.getChannels()).contains(mobileChannel);
                            })
                            .collect(Collectors.toList());
                    mailingAppData.setCustomWizards(conversionHandler.convertList(CustomWizardVO.class, mobileWizards));
                    result = mailingAppData;
                    break;
                case CUSTOM_OPERATION:
                    // Return the data for a custom bulk action
                    final CustomOperation customOperation = ((CustomOperationBulkAction) entity).getCustomOperation();
                    final CustomOperationBulkActionData customOperationData = new CustomOperationBulkActionData();
                    final RunCustomOperationDataParams params = new RunCustomOperationDataParams();
                    params.setCustomOperation(new CustomOperationVO(customOperation.getId()));
                    customOperationData.setRunData(customOperationService.getRunData(params));
                    result = customOperationData;
                    break;
            }
            // Guards natures without a case above, so a new nature fails clearly instead of
            // hitting a null result.
            if (result == null) {
                throw new IllegalStateException("Unhandled bulk action nature: " + entity.getNature());
            }
        }
        // Fill with the entity data
        result.setDto(toDTO(entity));
        result.setNature(entity.getNature());
        return result;
    }

    /**
     * Form parameters are left out of the generic DTO-to-entity copy because toEntity builds them
     * as parameter entities itself.
     */
    @Override
    protected Object[] getExcludedPropertiesToEntity(final BulkActionDTO dto) {
        return new Object[] { CustomOperationBulkActionDTO.FORM_PARAMETERS };
    }

    /**
     * Runs once after the first save: it selects the users, moves any binary field values into
     * action-owned files and only then schedules processing, so the task finds every row and file
     * in place.
     */
    @Override
    protected void onAfterSave(final BulkAction entity, final BulkAction old, final Object extraData) {

        // Insert the related users
        UserQuery query;
        // The JSON written by toEntity is read back into a user query.
        try {
            query = jacksonConfiguration.getObjectMapper().readValue(entity.getQuery(), UserQuery.class);
        } catch (IOException e) {
            // Should not happen - the query has just been written
            throw new IllegalStateException(e);
        }
        // One row per user matched by the query is inserted natively for this action's id, which
        // only exists after the save.
        nativeQueryHandler.insertUsersForBulkAction(entity.getId(), query);

        // Convert the field value files into bulk action stored files
        if (entity instanceof ChangeFieldValueBulkAction) {
            final ChangeFieldValueBulkAction action = (ChangeFieldValueBulkAction) entity;
            final UserCustomField field = action.getCustomField();
            // Binary values arrive as temporary stored files; each is converted into an action
            // image or file, its content moved, and it is persisted in upload order starting at 0.
            if (field.getType().isBinary()) {
                final boolean isImage = field.getType() == CustomFieldType.IMAGE;
                final Class<? extends StoredFile> targetType = isImage ? BulkActionImage.class : BulkActionFile.class;
                // Binary field values are read as a list of stored files; the cast relies on that
                // shape.
                final List<StoredFile> value = (List<StoredFile>) customFieldValueHandler.getValue(field, action.getNewFieldValue(), true);
                int order = 0;
                List<BulkActionImage> images = new ArrayList<>();
                List<BulkActionFile> files = new ArrayList<>();
                List<String> fileNames = new ArrayList<>();
                for (StoredFile v : value) {
                    StoredFile converted = conversionHandler.convert(targetType, v);
                    ((IBulkActionStoredFile) converted).setOrder(order++);
                    ((IBulkActionStoredFile) converted).setBulkAction(entity);
                    storedFileHandler.move(v, converted);
                    persist(converted);
                    if (isImage) {
                        images.add((BulkActionImage) converted);
                    } else {
                        files.add((BulkActionFile) converted);
                    }
                    // After the loop newFieldValue holds the names joined with ", ", for example
                    // "a.png, b.png", which toDTO exposes as fileNames.
                    fileNames.add(converted.getName());
                }
                action.setImages(images);
                action.setFiles(files);
                action.setNewFieldValue(StringHelper.join(fileNames, ", "));
            }
        }

        // Schedule the background task to handle it
        backgroundTaskHandler.schedule(BulkActionProcessingBackgroundTask.scheduling(entity));
    }

    /**
     * Bulk actions can only be created: a save with an existing previous state fails with
     * IllegalActionException.
     */
    @Override
    protected Object onBeforeSave(final BulkAction entity, final BulkAction old) {
        if (old != null) {
            throw new IllegalActionException();
        }
        // Clears app mailing fields that do not match the chosen page before the entity is stored.
        fixBulkAction(entity);
        return null;
    }

    /**
     * Registers the network paths of the action, of its per-user rows and of its custom operation
     * parameters, so each is scoped to its action's network.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.network());
        registry.register(QBulkActionUser.bulkActionUser.bulkAction().network());
        registry.register(QCustomOperationBulkActionParameter.customOperationBulkActionParameter.bulkAction().network());
    }

    /**
     * Builds the validation rules for a DTO: the user query is always required, and each DTO
     * subtype adds its own rules.
     */
    @Override
    protected Validator resolveValidator(final BulkActionDTO dto) {
        final Validator validator = new Validator();

        validator.property(BulkActionDTO.QUERY, UsersKeys.BulkActions.RUN_APPLY_TO).required();

        if (dto instanceof ChangeGroupBulkActionDTO) {
            validator.property(ChangeGroupBulkActionDTO.NEW_GROUP, UsersKeys.BulkActions.NEW_GROUP).required();
        } else if (dto instanceof ChangeStatusBulkActionDTO) {
            validator.property(ChangeStatusBulkActionDTO.NEW_STATUS, UsersKeys.BulkActions.NEW_STATUS).required();
        } else if (dto instanceof ResetPasswordBulkActionDTO) {
            validator.property(ResetPasswordBulkActionDTO.PASSWORD_TYPE, UsersKeys.BulkActions.PASSWORD_TYPE).required();
        } else if (dto instanceof ChangeFieldValueBulkActionDTO) {
            // The field value is required, its field must exist and not be unique, and when the
            // field resolves its own value rules are added with the same script variables used in
            // getData.
            final CustomFieldValueDTO fieldValue = ((ChangeFieldValueBulkActionDTO) dto).getFieldValue();
            final Property fieldValueProp = validator.property(ChangeFieldValueBulkActionDTO.FIELD_VALUE, UsersKeys.BulkActions.FIELD_VALUE);
            fieldValueProp.required();
            if (fieldValue != null) {
                fieldValueProp
                        .nested(CustomFieldValueDTO.FIELD, UsersKeys.BulkActions.CUSTOM_FIELD).required().entity(UserCustomField.class, new BaseEntityValidation<UserCustomField>() {
                            @Override
                            protected boolean isValid(Object object, Object property, UserCustomField validatedInstance) {
                                return !validatedInstance.isUnique();
                            }

                        });
            }
            final UserCustomField customField = fieldValue == null ? null : conversionHandler.convert(UserCustomField.class, fieldValue.getField());

            if (customField != null) {
                // Validate the field value using its own validations
                final Map<String, Object> vars = new HashMap<>();
                vars.put("searchContext", null);
                vars.put("overBrokeredUsers", getLoggedUser().isBroker());
                customFieldValueHandler.addValueValidation(validator, customField, QUserCustomFieldValue.userCustomFieldValue, vars, LoadValuesScriptFunction.ENTITY, ChangeFieldValueBulkActionDTO.FIELD_VALUE.getName());
            }
        } else if (dto instanceof CustomOperationBulkActionDTO) {
            final CustomOperationBulkActionDTO typedDto = (CustomOperationBulkActionDTO) dto;
            // Custom operation
            validator.property(CustomOperationBulkActionDTO.CUSTOM_OPERATION, UsersKeys.BulkActions.CUSTOM_OPERATION)
            .required().entity(CustomOperation.class, new BaseEntityValidation<CustomOperation>() {
                @Override
                protected boolean isValid(final Object object, final Object property, final CustomOperation validatedInstance) {
                    // The selected custom operation shall have a scope of BULK_ACTION
                    return validatedInstance.getScope() == CustomOperationScope.BULK_ACTION;
                }
            });
            // The operation must exist and have BULK_ACTION scope; when it resolves, each of its
            // form parameters is validated with the operation in the script context.
            final CustomOperation customOperation = conversionHandler.convert(CustomOperation.class, typedDto.getCustomOperation());
            if (customOperation != null) {
                final Map<String, Object> contextVars = Collections.singletonMap("customOperation", (Object) customOperation);
                // Form parameters
                for (final CustomOperationField field : customOperation.getFormParameters()) {
                    customFieldValueHandler.addValueValidation(validator, field, null, contextVars, CustomOperationBulkActionDTO.FORM_PARAMETERS.getName());
                }
            }
        } else if (dto instanceof EmailMailingBulkActionDTO) {
            // Email mailing
            validator.property(EmailMailingBulkActionDTO.EMAIL_SUBJECT, UsersKeys.BulkActions.EMAIL_SUBJECT).required();
            validator.property(EmailMailingBulkActionDTO.EMAIL_BODY, UsersKeys.BulkActions.EMAIL_BODY).required();

            // Check the maximum recipients
            final Integer maxRecipients = getConfiguration().getSmtpConfiguration().getMaxRecipients();
            // The recipient limit only applies when the SMTP configuration defines one.
            if (maxRecipients != null) {
                // This rule runs later, at validation time, and reads the DTO's query captured
                // here.
                validator.general(dtoObject -> {
                    // Find out the number of recipients
                    final UserQuery userQuery = dto.getQuery();
                    final Integer pageBefore = userQuery.getCurrentPage();
                    final Integer pageSizeBefore = userQuery.getPageSize();
                    // The query is switched to counting only and its page settings are restored
                    // afterwards, since the same query object is later stored with the action.
                    userQuery.setCountOnly();
                    final Integer totalUsers = userService.search(userQuery).getTotalCount();
                    // Restore the query
                    userQuery.setCurrentPage(pageBefore);
                    userQuery.setPageSize(pageSizeBefore);
                    // For example, with a limit of 500 and a query matching 620 users the DTO
                    // fails with the max recipients error carrying 500.
                    if (totalUsers > maxRecipients) {
                        return new ValidationError(MessagingKeys.MailingLists.ERROR_MAX_RECIPIENTS_EXCEEDED, maxRecipients);
                    }
                    return null;
                });
            }
        } else if (dto instanceof SmsMailingBulkActionDTO) {
            // Sms mailing
            validator.property(SmsMailingBulkActionDTO.SMS_MESSAGE, UsersKeys.BulkActions.SMS_MESSAGE).required();
        } else if (dto instanceof AppMailingBulkActionDTO) {
            // App mailing
            final AppMailingBulkActionDTO typedDto = (AppMailingBulkActionDTO) dto;
            // Title and body are required and limited to a length of 1000; the image URL is
            // optional with the same limit.
            validator.property(AppMailingBulkActionDTO.TITLE, UsersKeys.BulkActions.APP_TITLE).required().maxLength(1000);
            validator.property(AppMailingBulkActionDTO.BODY, UsersKeys.BulkActions.APP_BODY).required().maxLength(1000);
            validator.property(AppMailingBulkActionDTO.IMAGE_URL, UsersKeys.BulkActions.APP_IMAGE_URL).maxLength(1000);
            final Property customUrlProp = validator.property(AppMailingBulkActionDTO.CUSTOM_URL, UsersKeys.BulkActions.CUSTOM_URL).maxLength(1000);
            // The page determines the one additional required field: URL needs the custom URL,
            // RUN_OPERATION an operation, RUN_WIZARD a wizard and CONTENT_PAGE a mobile page;
            // other pages require nothing more.
            if (typedDto.getBuiltInMobilePage() != null) {
                switch (typedDto.getBuiltInMobilePage()) {
                    case URL:
                        customUrlProp.required();
                        break;
                    case RUN_OPERATION:
                        validator.property(AppMailingBulkActionDTO.CUSTOM_OPERATION, UsersKeys.BulkActions.CUSTOM_OPERATION).required();
                        break;
                    case RUN_WIZARD:
                        validator.property(AppMailingBulkActionDTO.CUSTOM_WIZARD, UsersKeys.BulkActions.CUSTOM_WIZARD).required();
                        break;
                    case CONTENT_PAGE:
                        validator.property(AppMailingBulkActionDTO.MOBILE_PAGE, UsersKeys.BulkActions.MOBILE_PAGE).required();
                        break;
                    default:
                        break;
                }
            }
        }

        return validator;
    }

    /**
     * Supplies the entity-to-DTO subclass pairs to the generic CRUD conversions.
     */
    @Override
    protected BidiMap<Class<? extends BulkAction>, Class<? extends BulkActionDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }

    /**
     * Adjusts one user's accounts and describes what changed; a ValidationException becomes ERROR,
     * which process rolls back and records with the joined error texts.
     */
    private BulkActionUserResult adjustAccounts(final BulkActionUser user) {
        BulkActionUserResult result;
        try {
            User u = user.getUser();
            final AccountServiceLocal.AdjustAccountsResult adjust = accountsService.adjustAccounts(u);
            // An adjustment that changed nothing is SKIPPED, so only real changes count as
            // successes.
            if (adjust.isEmptyResult()) {
                result = new BulkActionUserResult(BulkActionUserStatus.SKIPPED);
            } else {
                // Account types are listed by their translated names joined with ", ".
                Function<List<UserAccountType>, String> accountNames = accounts -> accounts.stream()
                        .map(dataTranslationHandler::getName)
                        .collect(Collectors.joining(", "));
                final List<String> messages = new ArrayList<>();
                if (CollectionHelper.isNotEmpty(adjust.getCreatedAccounts())) {
                    messages.add(message(BankingKeys.Accounts.ADJUSTED_CREATED, accountNames.apply(adjust.getCreatedAccounts())));
                }
                if (CollectionHelper.isNotEmpty(adjust.getActivatedAccounts())) {
                    messages.add(message(BankingKeys.Accounts.ADJUSTED_ACTIVATED, accountNames.apply(adjust.getActivatedAccounts())));
                }
                // New account numbers are shown masked with the user's configured account number
                // mask.
                if (CollectionHelper.isNotEmpty(adjust.getNewAccountNumbers())) {
                    messages.add(message(BankingKeys.Accounts.ADJUSTED_NEW_NUMBERS, StringHelper.join(adjust.getNewAccountNumbers().stream()
                            .map(number -> MaskHelper.applyMask(configurationHandler.getAccessor(u).getAccountNumberConfiguration().getMask(), number))
                            .collect(Collectors.toList()), ", ")));
                }
                if (CollectionHelper.isNotEmpty(adjust.getDisposedAccounts())) {
                    messages.add(message(BankingKeys.Accounts.ADJUSTED_DISPOSED, accountNames.apply(adjust.getDisposedAccounts())));
                }
                // Parts are joined with ". ", for example the created accounts message followed by
                // the activated accounts message.
                result = new BulkActionUserResult(BulkActionUserStatus.SUCCESS, StringHelper.join(messages, ". "));
            }
        } catch (ValidationException e) {
            result = new BulkActionUserResult(BulkActionUserStatus.ERROR, StringHelper.join(e.getValidation().getAllErrors(), "\n"));
        }
        return result;
    }

    /**
     * Sends the app notification to one user, skipping users who cannot receive notifications or
     * who disabled app mailings; a failed send is an ERROR.
     */
    private BulkActionUserResult appMailing(final BulkActionUser user) {
        final User receiver = user.getUser();
        // Skip if can't receive app notifications
        if (!appNotificationHandler.canReceiveNotifications(receiver)) {
            return new BulkActionUserResult(BulkActionUserStatus.SKIPPED, message(UsersKeys.BulkActions.USER_MESSAGE_NO_APP));
        }
        // Skip if mailing is disabled
        if (!notificationSettingsService.allowMailing(receiver, BulkActionNature.APP_MAILING)) {
            return new BulkActionUserResult(BulkActionUserStatus.SKIPPED, message(UsersKeys.BulkActions.USER_MESSAGE_DISABLED_MAILING));
        }
        final AppMailingBulkAction bulkAction = (AppMailingBulkAction) user.getBulkAction();
        AppNotificationMessage message = resolveAppNotification(bulkAction, receiver).build();
        // The message is rendered under the receiver's own session because preview mode is off
        // during processing.
        if (appNotificationHandler.notify(message)) {
            return new BulkActionUserResult(BulkActionUserStatus.SUCCESS);
        } else {
            return new BulkActionUserResult(BulkActionUserStatus.ERROR);
        }
    }

    /**
     * Sets the action's field value on one user, only when the field is enabled for that user,
     * otherwise SKIPPED. Binary values are replaced by copies of the action's files; other values
     * are compared first and unchanged ones return without log or extension point events. Changes
     * fire extension points, flush, update the search index and log the old and new values.
     */
    private BulkActionUserResult changeFieldValue(final BulkActionUser user) {
        final ChangeFieldValueBulkAction bulkAction = (ChangeFieldValueBulkAction) user.getBulkAction();
        final UserCustomField field = bulkAction.getCustomField();
        final User currentCopy = user.getUser();
        // The status is fixed up front, so an unchanged value still counts as SUCCESS.
        final boolean fieldEnabled = profileFieldHandler.isEnabled(currentCopy, field);
        final BulkActionUserStatus status = fieldEnabled ? BulkActionUserStatus.SUCCESS : BulkActionUserStatus.SKIPPED;

        // Update only if the field is enabled for the user's group
        if (fieldEnabled) {
            // Collections are loaded before detaching, so the detached instance remains a readable
            // snapshot of the previous state, passed to extension points as "currentCopy", while a
            // fresh managed instance is loaded and changed.
            userService.fetchCollections(currentCopy);
            detach(currentCopy);

            // Get the user and their custom value
            final User user2 = entityManagerHandler.find(User.class, currentCopy.getId());
            // When the user has no value for the field yet, a new one is created, linked to the
            // user and field, and added to the user's values.
            final UserCustomFieldValue value = ObjectHelper.defaultValue(CustomFieldHelper.findValue(field, user2.getCustomValues()), () -> {
                UserCustomFieldValue c = new UserCustomFieldValue();
                c.setOwner(user2);
                c.setField(field);
                user2.getCustomValues().add(c);
                return c;
            });
            // Apply the new value
            final Object oldValue = customFieldValueHandler.getValue(field, value, false);
            // oldValue was read before any change, so the history log can show the previous value.
            Object newValue;
            if (field.getType() == CustomFieldType.IMAGE) {
                // The user's current images are removed from storage and replaced by new copies of
                // the action's images; copies are used because the same action files serve every
                // user.
                value.getImageValues().forEach(imageValue -> {
                    storedFileHandler.remove(imageValue.getId());
                });
                final List<CustomFieldValueImage> images = bulkAction.getImages().stream()
                        .map(image -> toCustomValueStoredFile(value, CustomFieldValueImage.class, image))
                        .collect(Collectors.toList());
                value.setImageValues(images);
                newValue = images;
            } else if (field.getType() == CustomFieldType.FILE) {
                value.getFileValues().forEach(fileValue -> {
                    storedFileHandler.remove(fileValue.getId());
                });
                final List<CustomFieldValueFile> files = bulkAction.getFiles().stream()
                        .map(file -> toCustomValueStoredFile(value, CustomFieldValueFile.class, file))
                        .collect(Collectors.toList());
                value.setFileValues(files);
                newValue = files;
            } else {
                // For non-binary fields an equal value means nothing to do; for example setting
                // "Gold" on a user who already has "Gold" returns SUCCESS with no event or log.
                newValue = customFieldValueHandler.getValue(field, bulkAction.getNewFieldValue(), true);
                if (Objects.equals(oldValue, newValue)) {
                    return new BulkActionUserResult(status);
                }
                CustomFieldHelper.setCustomFieldValue(value, newValue);
            }

            // Extension points for a user update receive the changed user and the snapshot;
            // fireValidated runs before the change is flushed and fireSaved after the history is
            // logged.
            final ExtensionPointAccessor extensionPointAccessor = extensionPointService.newAccessor(UserExtensionPointEvent.UPDATE, new ExtensionPointFilter(user2.getGroup()))
                    .attribute("user", user2)
                    .attribute("currentCopy", currentCopy);
            extensionPointAccessor.fireValidated();

            // Update the user search index
            flush();
            // Flushing first makes the new value visible in the database before the search index
            // is refreshed from the user.
            userSearcHandler.updateUserFields(user2);

            // Track the history
            final FormatterImpl formatter = getFormatter();
            // A single property log entry records the field with its formatted old and new values.
            final EntityPropertyLog log = new EntityPropertyLog();
            log.setCustomFieldId(field.getId());
            log.setName(field.getName());
            log.setOrder(0);
            log.setValues(formatter.format(oldValue), formatter.format(newValue));
            final EntityLogHandler logHandler = entityLogRegistry.getHandler(User.class);
            final String automaticMessage = logHandler.getEntityLogName(user2, null, EntityLogEvent.UPDATE);
            final String shortPrefix = logHandler.getEntityLogNamePrefix(user2, null);
            // The entry is logged as a user update.
            entityLogService.log(automaticMessage, shortPrefix, user2.getId(), null, null, logHandler.getRelatedEntityId(user2), EntityLogType.USER, EntityLogEvent.UPDATE, null, Collections.singletonList(log), isAdmin() || isSystem());

            extensionPointAccessor.fireSaved();
        }
        return new BulkActionUserResult(status);
    }

    /**
     * Moves one user to the action's group with a standard comment; validation or illegal action
     * errors make the row SKIPPED with a readable message, and any other exception propagates to
     * processNext, which marks the row ERROR.
     */
    private BulkActionUserResult changeGroup(final BulkActionUser user) {
        final ChangeGroupBulkAction bulkAction = (ChangeGroupBulkAction) user.getBulkAction();
        final ChangeGroupDTO dto = new ChangeGroupDTO();
        dto.setGroup(new GroupVO(bulkAction.getNewGroup().getId()));
        dto.setUser(new UserVO(user.getUser().getId()));
        dto.setComment(message(UsersKeys.BulkActions.CHANGE_GROUP_COMMENT));
        BulkActionUserStatus status;
        String message = null;
        try {
            userGroupService.changeGroup(dto);
            status = BulkActionUserStatus.SUCCESS;
        } catch (ValidationException | IllegalActionException e) {
            // Validation errors or illegal action results in a skip
            status = BulkActionUserStatus.SKIPPED;
            message = messageFrom(e);
        }
        return new BulkActionUserResult(status, message);
    }

    /**
     * Changes one user's status; moving a PENDING user to ACTIVE goes through manual registration
     * validation instead of a plain status change.
     */
    private BulkActionUserResult changeStatus(final BulkActionUser user) {
        final ChangeStatusBulkAction bulkAction = (ChangeStatusBulkAction) user.getBulkAction();
        BulkActionUserStatus status;
        String message = null;
        try {
            final User currentCopy = user.getUser();
            if (currentCopy.getStatus() == UserStatus.PENDING && bulkAction.getNewStatus() == UserStatus.ACTIVE) {
                basicUserService.manuallyValidateRegistration(conversionHandler.convert(UserLocatorVO.class, currentCopy));
            } else {
                final ChangeUserStatusParams params = new ChangeUserStatusParams();
                params.setUser(new BasicUserVO(currentCopy.getId()));
                params.setStatus(bulkAction.getNewStatus());
                params.setComment(message(UsersKeys.BulkActions.CHANGE_STATUS_COMMENT));
                userStatusService.changeStatus(params);
            }
            // Reached only when neither call threw; validation and illegal action errors make the
            // row SKIPPED with their message.
            status = BulkActionUserStatus.SUCCESS;
        } catch (ValidationException | IllegalActionException e) {
            // Validation errors or illegal action results in a skip
            status = BulkActionUserStatus.SKIPPED;
            message = messageFrom(e);
        }
        return new BulkActionUserResult(status, message);
    }

    /**
     * Sends the mailing email to one user, skipping users without an email address or with email
     * mailings disabled.
     */
    private BulkActionUserResult emailMailing(final BulkActionUser user) {
        final User receiver = user.getUser();
        // Skip if no email
        if (StringHelper.isBlank(receiver.getEmail())) {
            return new BulkActionUserResult(BulkActionUserStatus.SKIPPED, message(UsersKeys.BulkActions.USER_MESSAGE_NO_EMAIL));
        }

        // Skip if mailing is disabled
        if (!notificationSettingsService.allowMailing(receiver, BulkActionNature.EMAIL_MAILING)) {
            return new BulkActionUserResult(BulkActionUserStatus.SKIPPED, message(UsersKeys.BulkActions.USER_MESSAGE_DISABLED_MAILING));
        }

        final EmailMailingBulkAction bulkAction = (EmailMailingBulkAction) user.getBulkAction();

        // Send the mail
        mailHandler.send(null, receiver, MailContext.MAILING_LIST, emailProducer(bulkAction, receiver));

        // SUCCESS means the mail was handed to the mail handler.
        return new BulkActionUserResult(BulkActionUserStatus.SUCCESS);
    }

    /**
     * Converts the VO and requires BULK_ACTION scope; an operation with another scope is reported
     * as not found.
     */
    private CustomOperation getCustomOperation(final CustomOperationVO vo) {
        final CustomOperation customOperation = conversionHandler.convert(CustomOperation.class, vo);
        if (customOperation.getScope() != CustomOperationScope.BULK_ACTION) {
            throw new EntityNotFoundException(CustomOperation.class);
        }
        return customOperation;
    }

    /**
     * Builds the status view: cached counters when a total is stored on the action, otherwise a
     * grouped count of its rows, plus the fraction already processed.
     */
    private BulkActionStatusVO getStatus(final BulkAction bulkAction) {
        final Map<BulkActionUserStatus, Integer> validUsersByStatus = new EnumMap<>(BulkActionUserStatus.class);
        int totalUsers;
        // A stored total means the counters were cached; the counts are then taken from the
        // action's columns instead of counting rows.
        Integer precalculated = bulkAction.getTotalUsers();
        if (precalculated != null) {
            // Already calculated: use the cached columns
            totalUsers = precalculated;
            validUsersByStatus.put(BulkActionUserStatus.PENDING, bulkAction.getPendingUsers());
            validUsersByStatus.put(BulkActionUserStatus.SUCCESS, bulkAction.getSuccessUsers());
            validUsersByStatus.put(BulkActionUserStatus.SKIPPED, bulkAction.getSkippedUsers());
            validUsersByStatus.put(BulkActionUserStatus.ERROR, bulkAction.getErrorUsers());
            validUsersByStatus.put(BulkActionUserStatus.CANCELED, bulkAction.getCanceledUsers());
        } else {
            // Run a counting query to find out the user statuses
            final QBulkActionUser b = QBulkActionUser.bulkActionUser;
            // Counts rows per status in one grouped query; statuses with no rows are absent from
            // the result and are set to 0 below.
            final Map<BulkActionUserStatus, Long> countByStatus = from(b).where(b.bulkAction().eq(bulkAction))
                    .groupBy(b.status)
                    .map(b.status, b.id.count());
            totalUsers = 0;
            for (final BulkActionUserStatus status : BulkActionUserStatus.values()) {
                final int count = ObjectHelper.defaultValue(countByStatus.get(status), 0).intValue();
                validUsersByStatus.put(status, count);
                totalUsers += count;
            }
        }
        // The progress is processed rows over all rows; for example 10 rows with 4 pending give
        // 0.6, and an action with no rows reports 1, fully done.
        final int pendingUsers = ObjectHelper.defaultValue(validUsersByStatus.get(BulkActionUserStatus.PENDING), 0);
        // The progress is the fraction of users already processed
        double progress = totalUsers == 0 ? 1 : ((double) totalUsers - pendingUsers) / totalUsers;

        final BulkActionStatusVO vo = new BulkActionStatusVO();
        vo.setStatus(bulkAction.getStatus());
        vo.setProgress(progress);
        vo.setTotalUsers(totalUsers);
        vo.setUsersByStatus(validUsersByStatus);
        return vo;
    }

    /**
     * Marks a row as ERROR with the exception's readable message and stack trace; used when
     * processing failed outside the processors' own handling.
     */
    private void markFailure(final BulkActionUser bulkActionUser, final Exception e) {
        bulkActionUser.setProcessDate(new Date());
        bulkActionUser.setStatus(BulkActionUserStatus.ERROR);
        bulkActionUser.setMessage(messageFrom(e));
        bulkActionUser.setErrorStackTrace(ExceptionUtils.getStackTrace(e));
    }

    /**
     * Turns an exception into a user-facing message: the first validation error, a not-found
     * message, or the root cause's message.
     */
    private String messageFrom(final Throwable e) {
        if (e instanceof ValidationException) {
            final ValidationResult validationResult = ((ValidationException) e).getValidation();
            // A missing validation result or first error falls back to the generic validation
            // message.
            return Objects.toString(validationResult == null ? null : validationResult.getFirstError(), message(GeneralKeys.Errors.VALIDATION));
        } else if (e instanceof EntityNotFoundException) {
            final EntityNotFoundException enfe = (EntityNotFoundException) e;
            final String entityType = enfe.getEntityType();
            // The id is preferred and the key is used only when there is no id; with neither, the
            // message without key is used.
            final String key = Objects.toString(enfe.getId(), enfe.getKey());
            if (entityType == null) {
                return message(GeneralKeys.Errors.NOT_FOUND);
            } else if (key != null) {
                return message(GeneralKeys.Errors.ENTITY_NOT_FOUND_KEY, key);
            } else {
                return message(GeneralKeys.Errors.ENTITY_NOT_FOUND);
            }
        } else {
            // Return the root message
            return StringHelper.trimToNull(ExceptionUtils.getRootCause(e).getMessage());
        }
    }

    /**
     * Clears fields not matching the page, renders the notification for the preview user and
     * copies the rendered title, body and link over the plain values converted from the action.
     */
    private AppMailingPreviewData previewAppMailing(final AppMailingBulkAction action, final User previewUser) {
        fixBulkAction(action);
        final AppNotificationMessage message = resolveAppNotification(action, previewUser).build();
        final AppMailingPreviewData previewData = conversionHandler.convert(AppMailingPreviewData.class, action);
        previewData.setTitle(message.getTitle());
        previewData.setBody(message.getBody());
        previewData.setCustomUrl(message.getCustomUrl());
        return previewData;
    }

    /**
     * Renders subject and body through the mail handler's preview with the preview user, without
     * sending.
     */
    private EmailMailingPreviewData previewEmailMailing(final EmailMailingBulkAction action, final User previewUser) {
        final MailProcessingContext context = mailHandler.preview(null, previewUser, MailContext.MAILING_LIST, emailProducer(action, previewUser));
        final EmailMailingPreviewData previewData = new EmailMailingPreviewData();
        previewData.setSubject(context.getSubject());
        previewData.setBody(context.getBody());
        return previewData;
    }

    /**
     * Wraps the rendered SMS text of the action for the preview user.
     */
    private SmsMailingPreviewData previewSmsMailing(final SmsMailingBulkAction action, final User previewUser) {
        final SmsMailingPreviewData previewData = new SmsMailingPreviewData();
        previewData.setMessage(processSmsMessage(action, previewUser));
        return previewData;
    }

    /**
     * Replaces the user variables in the SMS text using the user's variable function, under the
     * current session in preview mode or under the receiver's own session otherwise.
     */
    private String processSmsMessage(final SmsMailingBulkAction action, final User user) {
        return invokerHandler.runAs(UserVariablesFunction.isPreview() ? getSessionData() : SessionDataFactory.user(user), () -> {
            final Function<String, String> userVariables = profileFieldHandler.getUserVariablesFunction(user);
            return StringHelper.replaceVariables(action.getSmsMessage(), userVariables);
        });
    }

    /**
     * Reindexes one user; any exception propagates to processNext, which marks the row ERROR.
     */
    private BulkActionUserResult reindex(final BulkActionUser user) {
        basicUserService.reindex(user.getUser());
        return new BulkActionUserResult(BulkActionUserStatus.SUCCESS);
    }

    /**
     * Resets and sends the action's password type for one user; validation or illegal action
     * errors make the row SKIPPED with their message.
     */
    private BulkActionUserResult resetPassword(final BulkActionUser user) {
        final ResetPasswordBulkAction bulkAction = (ResetPasswordBulkAction) user.getBulkAction();
        final ResetAndSendPasswordDTO dto = new ResetAndSendPasswordDTO();
        dto.setType(new PasswordTypeDetailedVO(bulkAction.getPasswordType().getId()));
        dto.setUser(new UserVO(user.getUser().getId()));
        BulkActionUserStatus status;
        String message = null;
        try {
            passwordService.resetAndSend(dto);
            status = BulkActionUserStatus.SUCCESS;
        } catch (ValidationException | IllegalActionException e) {
            // Validation errors or illegal action results in a skip
            status = BulkActionUserStatus.SKIPPED;
            message = messageFrom(e);
        }
        return new BulkActionUserResult(status, message);
    }

    /**
     * Prepares the notification for a receiver, building the link from the built-in page location:
     * URL uses the custom URL, other pages fill placeholders with masked ids, and without a page
     * there is no link. The builder is returned unbuilt.
     */
    private AppNotificationMessage.Builder resolveAppNotification(final AppMailingBulkAction action, final User receiver) {
        // Set the custom url according with the built in mobile page, if defined
        String customUrl = null;
        // Passed to the builder as is; nothing here adds entries to it.
        Map<String, String> variables = new HashMap<>();
        if (action.getBuiltInMobilePage() != null) {
            final String location = action.getBuiltInMobilePage().getLocation();
            // Ids placed in links are transformed by the application's id mask rather than exposed
            // raw.
            final IdMask idMask = (applicationHandler.getIdMask());
            switch (action.getBuiltInMobilePage()) {
                case URL:
                    customUrl = action.getCustomUrl();
                    break;
                case CONTENT_PAGE:
                    // For example a content page location has its page_id placeholder replaced by
                    // the masked id of the chosen mobile page.
                    customUrl = location.replace("page_id", idMask.apply(action.getMobilePage().getId()).toString());
                    break;
                case RUN_OPERATION:
                    customUrl = location.replace("operation_id", idMask.apply(action.getCustomOperation().getId()).toString())
                            .replace("scope_type", action.getCustomOperation().getScope().name());
                    break;
                case RUN_WIZARD:
                    // Wizard links are per user: besides the wizard id and nature, user_id is
                    // replaced by the receiver's masked id, so each receiver gets a different
                    // link.
                    customUrl = location.replace("wizard_id", idMask.apply(action.getCustomWizard().getId()).toString())
                            .replace("scope_type", action.getCustomWizard().getNature().name())
                            .replace("user_id", idMask.apply(receiver.getId()).toString());
                    break;
                default:
                    // Pages without placeholders are turned into a mobile link by the link
                    // generator.
                    customUrl = linkGenerator.mobile(location);
            }
        }
        // A final copy is needed for use inside the lambda.
        final String finalCustomUrl = customUrl;
        // The builder is prepared under the current session in preview mode, or under the
        // receiver's session during processing.
        return invokerHandler.runAs(UserVariablesFunction.isPreview() ? getSessionData() : SessionDataFactory.user(receiver), () -> {
            return AppNotificationMessage.builder().setTitle(action.getTitle())
                    .setBody(action.getBody())
                    .setUser(receiver)
                    .setCustomUrl(finalCustomUrl)
                    .setImageUrl(action.getImageUrl())
                    .setVariables(variables);
        });
    }

    /**
     * Picks the user whose data fills the variables: the given user, otherwise the first match of
     * the action's query with email required, otherwise the logged user. The chosen user must have
     * an email address.
     */
    private User resolvePreviewUser(BulkActionDTO dto, UserVO previewUser) {
        // Don't have a preview user? Grab one using the selection filter
        if (previewUser == null) {
            // The DTO's own query is adjusted to fetch only one user without a total count or
            // profile field columns, so these settings remain on the DTO afterwards.
            UserQuery query = dto.getQuery();
            query.setCurrentPage(null);
            query.setPageSize(1);
            query.setSkipTotalCount(true);
            query.setIgnoreProfileFieldsInList(true);
            BulkActionServiceLocal.setEmailRequired(query);
            previewUser = CollectionHelper.first(userSearcHandler.search(query));
        }
        // When the query matched nobody, the logged user is used instead.
        User user = previewUser == null ? getLoggedUser() : conversionHandler.convert(User.class, previewUser);
        if (user == null) {
            throw new IllegalActionException("Couldn't resolve a user");
        }
        // Even the SMS and app previews require an email address on the chosen user, otherwise the
        // caller gets a validation error.
        if (StringHelper.isBlank(user.getEmail())) {
            throw new ValidationException(message(UsersKeys.BulkActions.USER_MESSAGE_NO_EMAIL));
        }
        return user;
    }

    /**
     * Sends the rendered SMS to one user and classifies the outcome: SUCCESS if any message
     * succeeded, SKIPPED when mailing is disabled, nothing was sent, or a per-user or global limit
     * was reached, and ERROR otherwise.
     */
    private BulkActionUserResult smsMailing(final BulkActionUser user) {
        final User receiver = user.getUser();
        final SmsMailingBulkAction bulkAction = (SmsMailingBulkAction) user.getBulkAction();
        // Skip if mailing is disabled
        if (!notificationSettingsService.allowMailing(receiver, BulkActionNature.SMS_MAILING)) {
            return new BulkActionUserResult(BulkActionUserStatus.SKIPPED, message(UsersKeys.BulkActions.USER_MESSAGE_DISABLED_MAILING));
        }
        // Send the SMS
        final List<OutboundSms> sent = outboundSmsHandler.send(receiver, processSmsMessage(bulkAction, receiver), OutboundSmsType.MAILING);
        // Consider success if any is successful
        if (sent.stream().anyMatch(s -> s.getStatus() == OutboundSmsStatus.SUCCESS)) {
            // For example two phones, one SUCCESS and one failed, count as SUCCESS.
            return new BulkActionUserResult(BulkActionUserStatus.SUCCESS);
        } else if (sent.isEmpty()) {
            // An empty result means no message was produced, reported as the user having no phone
            // for SMS.
            return new BulkActionUserResult(BulkActionUserStatus.SKIPPED, message(UsersKeys.BulkActions.USER_MESSAGE_NO_SMS_PHONE));
        } else if (sent.stream().anyMatch(s -> s.getStatus() == OutboundSmsStatus.MAX_USER_MESSAGES_REACHED)) {
            // The per-user limit is checked before the global one, so when both appear the
            // per-user message is reported.
            return new BulkActionUserResult(BulkActionUserStatus.SKIPPED, message(UsersKeys.BulkActions.USER_MESSAGE_MAX_INDIVIDUAL_SMS_REACHED));
        } else if (sent.stream().anyMatch(s -> s.getStatus() == OutboundSmsStatus.MAX_GLOBAL_MESSAGES_REACHED)) {
            return new BulkActionUserResult(BulkActionUserStatus.SKIPPED, message(UsersKeys.BulkActions.USER_MESSAGE_MAX_GLOBAL_SMS_REACHED));
        } else {
            // The message lists the formatted statuses of every unsuccessful send, joined with ",
            // ".
            return new BulkActionUserResult(BulkActionUserStatus.ERROR, sent.stream()
                    .filter(s -> s.getStatus() != OutboundSmsStatus.SUCCESS)
                    .map(t -> getFormatter().format(t.getStatus()))
                    .collect(Collectors.joining(", ")));
        }
    }

    /**
     * Copy a bulk action stored file to a custom field value stored file
     */
    private <F extends StoredFile & ICustomFieldValueStoredFile> F toCustomValueStoredFile(final UserCustomFieldValue value, final Class<F> targetType, final StoredFile bulkActionFile) {
        // The converted copy is linked to the user's value, receives a copy of the content, since
        // the action keeps its own file for other users, and is persisted.
        final F converted = conversionHandler.convert(targetType, bulkActionFile);
        converted.setCustomFieldValue(value);
        storedFileHandler.copy(bulkActionFile, converted);
        persist(converted);
        return converted;
    }

    /**
     * Stores the per-status counts from getStatus into the action's five counter columns, writing
     * 0 for any status without a count.
     */
    private void updateUserCounters(final BulkAction bulkAction) {
        // Count the users per status
        final Map<BulkActionUserStatus, Integer> validUsersByStatus = CollectionHelper.orEmpty(getStatus(bulkAction).getUsersByStatus());

        // Update the cached columns
        bulkAction.setSuccessUsers(ObjectHelper.defaultValue(validUsersByStatus.get(BulkActionUserStatus.SUCCESS), 0));
        // Errors, pending, skipped and canceled are stored the same way, each defaulting to 0.
        bulkAction.setErrorUsers(ObjectHelper.defaultValue(validUsersByStatus.get(BulkActionUserStatus.ERROR), 0));
        bulkAction.setPendingUsers(ObjectHelper.defaultValue(validUsersByStatus.get(BulkActionUserStatus.PENDING), 0));
        bulkAction.setSkippedUsers(ObjectHelper.defaultValue(validUsersByStatus.get(BulkActionUserStatus.SKIPPED), 0));
        bulkAction.setCanceledUsers(ObjectHelper.defaultValue(validUsersByStatus.get(BulkActionUserStatus.CANCELED), 0));
    }

    /**
     * Validates the DTO first, so required checks see the submitted values, then clears app
     * mailing fields that do not belong to the chosen page, mirroring fixBulkAction on the DTO
     * side.
     */
    private void validateAndSanitize(final BulkActionDTO dto) {
        // Basic validation
        validate(dto);

        if (dto instanceof AppMailingBulkActionDTO) {
            // Only keep the data relevant to the built-in mobile location
            final AppMailingBulkActionDTO app = (AppMailingBulkActionDTO) dto;
            // A null page clears all four fields, since null matches none of the page values.
            BuiltInMobilePage page = app.getBuiltInMobilePage();
            if (page != BuiltInMobilePage.RUN_OPERATION) {
                app.setCustomOperation(null);
            }
            if (page != BuiltInMobilePage.RUN_WIZARD) {
                app.setCustomWizard(null);
            }
            if (page != BuiltInMobilePage.CONTENT_PAGE) {
                app.setMobilePage(null);
            }
            if (page != BuiltInMobilePage.URL) {
                app.setCustomUrl(null);
            }
        }
    }

}
