/*
 * Manages access tokens (codes, cards, NFC tags and NFC devices) through their life cycle:
 * creation through the inherited CRUD save, assignment, activation, blocking, cancellation, expiry
 * and searching. Most status changes pass through setStatusAndNotify, which writes the entity log
 * and notifies the owner, while onBeforeSave and resolveValidator stop saved DTO data from
 * overriding those rules. NFC tokens add a key and challenge exchange: activateNFCToken generates
 * keys and stores them encrypted, startExternalAuthenticate stores a server challenge and IV on
 * the token, and validateNFCChallenge later checks the tag's answer against them, so those calls
 * must come in that order and before the challenge expires. Actions on behalf of a tag owner run
 * inside a POS session built by runAsTagOwner.
 */
package org.alnovel.impl.access;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.OrderSpecifier;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.CaseBuilder;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.validation.constraints.NotNull;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.NFCToken;
import org.alnovel.entities.access.NFCTokenPrincipalType;
import org.alnovel.entities.access.QNFCToken;
import org.alnovel.entities.access.QToken;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.ChannelSettingsAccessor;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QOperator;
import org.alnovel.entities.users.QProductMyTokenType;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.system.EntityLogServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.impl.utils.BarcodeHandler;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.Property;
import org.alnovel.model.QueryParseException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.InvalidTokenException;
import org.alnovel.model.access.MaxTokenActivationAttemptsException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.TokenAlreadyInUseException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.devices.DeviceConfirmationBarcodeParams;
import org.alnovel.model.access.devices.DeviceConfirmationVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeInputVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenType;
import org.alnovel.model.access.tokens.ExternalNFCTagAuthenticateDTO;
import org.alnovel.model.access.tokens.ExternalNFCTagAuthenticateData;
import org.alnovel.model.access.tokens.InitializeNFCTagData;
import org.alnovel.model.access.tokens.InitializeNFCTagResult;
import org.alnovel.model.access.tokens.NFCDeviceActionDTO;
import org.alnovel.model.access.tokens.NFCTagInitializeDTO;
import org.alnovel.model.access.tokens.NFCTagKey;
import org.alnovel.model.access.tokens.NFCTagPersonalizeDTO;
import org.alnovel.model.access.tokens.NFCTagWithChallengeDTO;
import org.alnovel.model.access.tokens.NFCTokenDTO;
import org.alnovel.model.access.tokens.PersonalizeNFCTagData;
import org.alnovel.model.access.tokens.PersonalizeNfcTagConfirmationField;
import org.alnovel.model.access.tokens.TokenActionDTO;
import org.alnovel.model.access.tokens.TokenBarcodeParams;
import org.alnovel.model.access.tokens.TokenDTO;
import org.alnovel.model.access.tokens.TokenData;
import org.alnovel.model.access.tokens.TokenDataParams;
import org.alnovel.model.access.tokens.TokenQuery;
import org.alnovel.model.access.tokens.TokenSearchData;
import org.alnovel.model.access.tokens.TokenStatus;
import org.alnovel.model.access.tokens.TokenVO;
import org.alnovel.model.access.tokens.TokensListData;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.messaging.sms.SmsSendingException;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.ExceptionHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@SuppressWarnings("unchecked")
@Service
public class TokenServiceImpl extends CRUDServiceImpl<Token, QToken, TokenDTO, TokenData, TokenDataParams> implements TokenServiceLocal {

    /**
     * Length in bytes of each generated NFC application key; 16 bytes is an AES-128 key, which
     * matches the AES ciphers that later decrypt these keys' challenges.
     */
    private static final int NFC_TAG_APP_KEY_LEN = 16;
    /**
     * Number of failed activation attempts passed to the failure handler; once it reports the
     * limit reached, activate throws MaxTokenActivationAttemptsException instead of
     * InvalidTokenException.
     */
    private static final int MAX_ATTEMPTS_TO_ACTIVATE_TOKEN = 10;

    /**
     * Carries the keys produced by activateNFCToken in plain form so initializeNFCTag can
     * hex-encode them for the caller; the token itself receives only the encrypted application
     * master and operational keys, and the PICC key comes from the principal type.
     */
    private static class NFCTokenInitializationResult {
        private byte[] plainAppMasterKey;
        private byte[] plainPiccMasterKey;
        private byte[] plainOperationalKey;
        private String tokenLabel;
    }

    /**
     * Lets the inherited CRUD code pick the DTO class for an entity class and the reverse; mapping
     * NFCToken to NFCTokenDTO is what makes resolveValidator see an NFCTokenDTO for NFC tokens.
     * Filled once by the static block below and handed out by subClassMappings.
     */
    private static final BidiMap<Class<? extends Token>, Class<? extends TokenDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<Class<? extends Token>, Class<? extends TokenDTO>>();
    static {
        SUBCLASS_MAPPINGS.put(Token.class, TokenDTO.class);
        SUBCLASS_MAPPINGS.put(NFCToken.class, NFCTokenDTO.class);
    }

    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private BarcodeHandler barcodeHandler;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private PinServiceLocal pinService;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private PasswordServiceLocal passwordService;
    @Autowired
    private DeviceConfirmationServiceLocal deviceConfirmationService;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private ExportFormatServiceLocal exportFormatService;
    @Autowired
    private EntityLogServiceLocal entityLogService;

    /**
     * Binds the generic CRUD base to the Token entity, its query root (referred to as $
     * throughout) and TokenDTO.
     */
    public TokenServiceImpl() {
        super(Token.class, QToken.token, TokenDTO.class);
    }

    /**
     * Activates a token by its typed value for the user resolved from the locator, moving it from
     * UNASSIGNED or PENDING_ACTIVATION to ACTIVE. Failed lookups count toward a per-user block; a
     * success clears those failures, checks the per-user limit, assigns the user when the token
     * has none, sets activation and expiry dates, logs each change and sends the new-token
     * notification.
     */
    @Override
    public Long activate(final TokenActionDTO dto, final UserLocatorVO userLocatorVO) throws MaxTokenActivationAttemptsException, InvalidTokenException {
        // Rejects the request before any lookup unless both token type and token value are
        // present.
        validate(dto);
        final String value = dto.getTokenValue();
        final TokenPrincipalTypeVO typeVO = dto.getTokenType();
        final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(userLocatorVO);
        final TokenPrincipalType type = conversionHandler.convert(TokenPrincipalType.class, typeVO);
        // Non-NFC values are stored without the mask, so the typed value is stripped with the
        // type's mask before comparing; the NFC branch below instead compares the raw input
        // against the tag label.
        String strippedValue = MaskHelper.removeMask(type.getTokenMask(), value);
        DBQuery<?> query;
        // NFC tags are matched by label through the NFC subclass root joined to $, not by stored
        // value.
        if (typeVO.getTokenType() == TokenType.NFC_TAG) {
            QNFCToken t = QNFCToken.nFCToken;
            query = from(t, $)
                    .where(t._super.eq($), t.label.eq(dto.getTokenValue()));
        } else {
            query = from($)
                    .where($.value.eq(strippedValue));
        }
        // A candidate must be UNASSIGNED or PENDING_ACTIVATION; owned by nobody, by the target
        // user, or by an operator whose parent user is the target (the subquery finds an operator
        // row whose id is the token owner's id and whose user id is the target's id); have no
        // deadline or one still ahead; and belong to the same principal type.
        QOperator operatorAlias = new QOperator("op");
        query.where($.status.in(TokenStatus.UNASSIGNED, TokenStatus.PENDING_ACTIVATION).
                and($.user().isNull().or($.user().eq(user)).or(subQuery(operatorAlias)
                        .where(operatorAlias.user().id.eq(user.getId()), $.user().id.eq(operatorAlias.id)).exists()))
                .
                // Verify the activation deadline
                and($.activationDeadline.isNull().or($.activationDeadline.future())).
                and($.type().eq(type)));
        // No matching token yields null rather than an exception, which drives the failure branch
        // below.
        Token token = query.singleResult($);
        BasicUser loggedUser = getLoggedBasicUser();
        // Failures are recorded against the logged user, not the target user; each miss adds one
        // record and only the call that reports the limit reached switches the exception type.
        if (token == null) {
            if (failedActionHandler.recordAndBlockUserIfMaxReached(FailedAction.FAILED_TOKEN_ACTIVATION, loggedUser, MAX_ATTEMPTS_TO_ACTIVATE_TOKEN, UserAlertType.MAX_TOKEN_ACTIVATION_ATTEMPTS_REACHED)) {
                throw new MaxTokenActivationAttemptsException();
            } else {
                throw new InvalidTokenException();
            }
        }
        // The token is valid. Clear previous failures and continue
        failedActionHandler.clearUserFailures(FailedAction.FAILED_TOKEN_ACTIVATION, loggedUser);
        // The user may be null if unassigned
        checkMaxTokensLimit(token.getType(), token.getUser() == null ? user : token.getUser(), null);

        // Activate the token, if not already
        if (token.getUser() == null) {
            // Tokens already owned, including by one of the target's operators, keep that owner;
            // only ownerless ones take the target user.
            token.setUser(user);
        }
        // The status change is logged here directly instead of through setStatusAndNotify, so the
        // owner gets the newToken notification from notifyNew rather than a status-changed one.
        TokenStatus oldStatus = token.getStatus();
        token.setStatus(TokenStatus.ACTIVE);
        entityLogService.log(token, message(AccessKeys.Tokens.STATUS), TokenDTO.STATUS.getName(), getFormatter().format(oldStatus), getFormatter().format(token.getStatus()), null);
        // Activation date becomes now and expiry comes from the type's expiration; both are logged
        // with no old value, and the expiry entry is skipped when the type sets no expiration.
        setExpiryAndActivationDate(token);
        logExpiryDate(token, null, token.getExpiryDate());
        logActivationDate(token, null, token.getActivationDate());
        // notifyNew needs an owner, which the assignment above guarantees at this point.
        notifyNew(token);
        return token.getId();
    }

    @Override
    public void activatePending(Long id) {
        // The private overload accepts only PENDING_ACTIVATION tokens with an owner that are still
        // under the user's token limit.
        Token token = find(id);
        activatePending(token);
    }

    @Override
    public void assign(@NotNull Long id, @NotNull UserLocatorVO userLocatorVO) throws FrameworkException {
        Token token = find(id);
        BasicUser user = conversionHandler.convert(BasicUser.class, userLocatorVO);
        // Only new or UNASSIGNED tokens may be assigned; a locator that converts to null also ends
        // in the exception below.
        if (canAssign(token) && user != null) {
            token.setUser(user);
            token.setStatus(TokenStatus.PENDING_ACTIVATION);
            // Logged without a status-changed notification; notifyNew then sends the
            // pending-activation notification because the status is now PENDING_ACTIVATION.
            logStatus(token, TokenStatus.PENDING_ACTIVATION, TokenStatus.UNASSIGNED);
            // The deadline is now plus the type's activation interval; a type with no interval
            // leaves the deadline unset and the log entry is skipped.
            setActivationDeadline(token);
            logActivationDeadline(token, null, token.getActivationDeadline());
            notifyNew(token);
        } else {
            throw new IllegalActionException("The token '" + token + "' with status " + token.getStatus() + " cannot be assigned to " + user);
        }
    }

    @Override
    public SerializableInputStream barcode(final TokenBarcodeParams params) throws FrameworkException {
        final Token token = conversionHandler.convert(Token.class, params.getToken());
        // Encodes the token's stored value, which for non-NFC tokens is kept without the display
        // mask, as a QR code of the requested size.
        return barcodeHandler.qrcode(token.getValue(), params.getSize());
    }

    @Override
    public void block(final Long id) {
        Token token = find(id);
        // Only persisted ACTIVE tokens can be blocked; the change is logged and the owner, if any,
        // is notified.
        if (!canBlock(token)) {
            throw new IllegalActionException();
        }
        setStatusAndNotify(token, TokenStatus.BLOCKED, true);
    }

    @Override
    public void cancel(final Long id) {
        Token token = find(id);
        cancel(token);
    }

    /**
     * Shared by the id-based cancel, cancelAll and cancelNFCToken; a null token means the lookup
     * found nothing and becomes EntityNotFoundException.
     */
    public void cancel(final Token token) {
        if (token == null) {
            throw new EntityNotFoundException(Token.class);
        }
        if (!canCancel(token)) {
            throw new IllegalActionException();
        }
        // The PIN service is told the token is being removed before the status changes; the
        // supplied callback yields null.
        pinService.relatedEntityRemoved(token, () -> null);
        setStatusAndNotify(token, TokenStatus.CANCELED, true);
    }

    @Override
    public void cancelAll(final BasicUser user) {
        // Try-with-resources closes the database iterator even if one cancel throws; already
        // CANCELED tokens are filtered out because canCancel would reject them.
        try (CloseableIterator<Token> it = from($).where($.user().eq(user), $.status.ne(TokenStatus.CANCELED)).iterate($)) {
            it.forEachRemaining(this::cancel);
        }
    }

    @Override
    public void cancelNFCToken(final TokenActionDTO dto) {
        QNFCToken n = QNFCToken.nFCToken;
        final NFCTokenPrincipalType type = conversionHandler.convert(NFCTokenPrincipalType.class, dto.getTokenType());
        // Looked up by type and stored value; when nothing matches, cancel(null) throws
        // EntityNotFoundException.
        NFCToken token = from(n).where(n.type().eq(type), n.value.eq(dto.getTokenValue())).singleResult(n);
        cancel(token);
    }

    @Override
    public DeviceConfirmationVO createDeviceConfirmationForPersonalizeNFCTag(@NotNull final UserLocatorVO userLocatorVO, @NotNull final TokenPrincipalTypeVO tokenType) throws FrameworkException {
        // Captured in the caller's session; inside the lambda getLoggedBasicUser is evaluated
        // again under the session runAsTagOwner builds for the located user, so the two arguments
        // can differ.
        final BasicUser userBeingAssigned = getLoggedBasicUser();
        return runAsTagOwner(userLocatorVO, () -> deviceConfirmationService.create(PersonalizeNfcTagConfirmationField.confirmation(), userBeingAssigned, getLoggedBasicUser(), false));
    }

    @Override
    public SerializableInputStream deviceConfirmationBarcodeForPersonalizeNFCTag(final UserLocatorVO userLocatorVO, @NotNull final TokenPrincipalTypeVO tokenType, final DeviceConfirmationBarcodeParams params) throws FrameworkException {
        // The confirmation barcode is produced inside the tag owner's POS session.
        return runAsTagOwner(userLocatorVO, () -> deviceConfirmationService.barcode(params));
    }

    @Override
    public long expireTokens() {
        // Selects ACTIVE or BLOCKED tokens whose expiry is not in the future and
        // PENDING_ACTIVATION tokens whose deadline is not in the future.
        CloseableIterator<Token> iterator = getIteratorForExpiredTokens();
        // Pending tokens become ACTIVATION_EXPIRED and active or blocked ones become EXPIRED, each
        // logged and notified; the returned number is whatever processBatch reports for the batch.
        return processBatch(iterator, token -> {
            if (token.getStatus() == TokenStatus.PENDING_ACTIVATION) {
                setStatusAndNotify(token, TokenStatus.ACTIVATION_EXPIRED, true);
            } else if (token.getStatus() == TokenStatus.ACTIVE || token.getStatus() == TokenStatus.BLOCKED) {
                setStatusAndNotify(token, TokenStatus.EXPIRED, true);
            }
        });
    }

    @Override
    public FileInfo exportTokens(@NotNull ExportFormatVO format, @NotNull TokenQuery query) throws FrameworkException {
        // Uses the same filters and ordering as search, streamed through the export iterator
        // instead of paged.
        DBQuery<?> dbQuery = getTokenQuery(query);
        DataIterator data = CloseableIteratorHelper.asDataIterator(dbQuery.export($));
        ExportFormat exportFormat = conversionHandler.convert(ExportFormat.class, format);
        return exportFormatService.exportMultiple(exportFormat, ExportFormatContext.TOKENS_SEARCH, query, data);
    }

    @Override
    public Token firstActive(final BasicUser user, final TokenPrincipalType type) throws FrameworkException {
        // Returns null when the user's products do not enable this token type, without querying,
        // and also when no ACTIVE token of the type exists.
        if (!isEnabled(user, type)) {
            return null;
        }
        return from($).where($.user().eq(user), $.type().eq(type), $.status.eq(TokenStatus.ACTIVE)).singleResult($);
    }

    @Override
    public void generateOnRegistrationTokens(final BasicUser user) {
        // Token types configured in the member products of the user; only those enabled and
        // flagged to be generated on user creation get a token.
        BooleanPropertiesHolder<TokenPrincipalType> myTokenTypes = productsHandler.getAccessor(user).member().getMyTokenTypes();
        myTokenTypes.keys().stream().
                filter(t -> myTokenTypes.get(t).isSet(QProductMyTokenType.productMyTokenType.enable)).
                filter(TokenPrincipalType::isGenerateOnUserCreation).
                forEach(tt -> {
                    TokenDataParams params = new TokenDataParams();
                    params.setType(new PrincipalTypeVO(tt.getId()));
                    params.setUser(new UserLocatorVO(user.getId()));
                    // Starts from the default DTO for a new token owned by the user and fills a
                    // random value shaped by the type's mask.
                    TokenDTO dto = getDataForNew(params).getDto();
                    dto.setValue(MaskHelper.generateValue(tt.getTokenMask()));
                    // save runs onBeforeSave, which, unless the DTO asks to activate now, makes an
                    // owned token PENDING_ACTIVATION with a deadline; activatePending then moves
                    // it to ACTIVE and throws if canActivate fails, for example when the user
                    // already holds the maximum.
                    Long id = save(dto);
                    activatePending(rawEntityManagerHandler.find(Token.class, id));
                });
    }

    @Override
    public InitializeNFCTagData getInitializeNFCTagData() throws FrameworkException {
        return new InitializeNFCTagData();
    }

    public byte[] getKeyMask(NFCToken token) {
        // Eight big-endian bytes of the token id serve as the mask when encrypting and decrypting
        // NFC keys; id 258 gives 00 00 00 00 00 00 01 02. The token must already have an id, so it
        // must be persisted first.
        return ByteBuffer.allocate(8).putLong(token.getId()).array();
    }

    @Override
    public TokensListData getListData(final TokenPrincipalTypeVO tokenType, final UserLocatorVO userLocatorVO) throws FrameworkException {
        final TokenPrincipalType type = conversionHandler.convert(TokenPrincipalType.class, tokenType);
        final BasicUser user = userLocatorHandler.locate(userLocatorVO).getBasicUser();
        final TokensListData data = new TokensListData();
        data.setType(conversionHandler.convert(TokenPrincipalTypeVO.class, type));
        data.setUser(conversionHandler.convert(BasicUserVO.class, user));

        DBQuery<?> query = from($);
        // With permission to view operators, tokens owned by the user's operators are listed too,
        // matched through an operator whose parent user is this user.
        if (hasPermission(Permission.USER_OPERATORS_VIEW)) {
            QOperator operatorAlias = new QOperator("op");
            // Filter by operators among the owners when the logged user can view operators
            query.where($.type().eq(type),
                    $.user().eq(user).or(subQuery(operatorAlias)
                            .where(operatorAlias.user().id.eq(user.getId()), $.user().id.eq(operatorAlias.id)).exists()));
        } else {
            query.where($.type().eq(type), $.user().eq(user));
        }

        // When listing the logged user's own tokens, only list active or blocked tokens
        if (user.equals(getLoggedBasicUser())) {
            // The logged user's own list shows only ACTIVE and BLOCKED tokens; an operator viewing
            // another user also sees pending, expired and canceled ones.
            query.where($.status.in(TokenStatus.ACTIVE, TokenStatus.BLOCKED));
        }
        // Tokens owned by the user come first, then by owner name, newest first, and id as a
        // tie-breaker.
        query.orderBy(getOrderBy($, user));
        List<Token> tokens = query.list($);
        data.setTokens(conversionHandler.convertList(TokenVO.class, tokens));
        // A removed user can neither activate nor create; otherwise activation also depends on
        // permission and the per-user limit.
        data.setCanActivateNew(!user.isRemoved() && canActivateNew(type, user));
        data.setCanCreateNew(!user.isRemoved());
        data.setMaxPerUser(type.getMaximumPerUser());
        return data;
    }

    @Override
    public PersonalizeNFCTagData getPersonalizeNFCTagData(final TokenPrincipalTypeVO tokenType, final UserLocatorVO userLocatorVO) throws FrameworkException {
        BasicUser user = conversionHandler.convert(BasicUser.class, userLocatorVO);
        NFCTokenPrincipalType type = conversionHandler.convert(NFCTokenPrincipalType.class, tokenType);
        SessionData sessionData = getSessionData();
        PersonalizeNFCTagData data = new PersonalizeNFCTagData();
        // The confirmation password input is offered only when the session does not manage the
        // user, the same case in which doPersonalizeNFCTag checks that password.
        if (!sessionData.manages(user)) {
            data.setConfirmationPasswordInput(passwordHandler.getCredentialInput(getPOSChannelConfiguration(user), CredentialUsage.CONFIRMATION, user));
        }
        data.setTokenType(conversionHandler.convert(TokenPrincipalTypeVO.class, type));
        data.setUser(conversionHandler.convert(BasicUserVO.class, user));
        return data;
    }

    @Override
    public List<TokenType> getReceiveTokenTypes() throws FrameworkException {
        ChannelSettingsAccessor settingsAccessor = getSessionData().getChannelSettingsAccessor();
        // Principal types configured for POS in the current channel settings; those without a
        // token type are skipped, so the result lists only token types.
        Set<PrincipalTypeInputVO> principalTypes = conversionHandler.convertSet(PrincipalTypeInputVO.class, settingsAccessor.getPos().getPrincipalTypes());
        List<TokenType> types = new ArrayList<TokenType>();
        for (PrincipalTypeInputVO principalType : principalTypes) {
            TokenType tokenType = principalType.getTokenType();
            if (tokenType != null) {
                types.add(tokenType);
            }
        }
        return types;
    }

    @Override
    public TokenSearchData getSearchData(final TokenPrincipalTypeVO tokenType) {
        final TokenPrincipalType type = conversionHandler.convert(TokenPrincipalType.class, tokenType);
        final TokenSearchData data = new TokenSearchData();
        // Group filter choices are limited to visible, accessible user groups, sorted.
        data.setGroups(groupsHandler.visibles().accessibles().users().sorted());
        data.setType(conversionHandler.convert(TokenPrincipalTypeVO.class, type));
        data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(ExportFormatContext.TOKENS_SEARCH)));
        // The initial search query is fixed to the requested token type.
        TokenQuery query = QueryHelper.newQuery(TokenQuery.class);
        query.setType(data.getType());
        data.setQuery(query);
        return data;
    }

    /**
     * Tells whether the user already holds the maximum of this type. A maximum of 0 returns true
     * at once, so no token of that type can be activated. Otherwise counts ACTIVE or BLOCKED
     * tokens not yet expired, skipping ignore. With a maximum of 2 and one ACTIVE plus one BLOCKED
     * token expiring tomorrow, the count is 2 and the result true; passing the blocked one as
     * ignore gives 1 and false.
     */
    public boolean hasReachedMaxTokensPerUser(TokenPrincipalType type, BasicUser user, Token ignore) {
        int maxTokensPerUser = type.getMaximumPerUser();
        if (maxTokensPerUser == 0) {
            return true;
        }
        // When nothing is ignored, the always-true id condition takes the place of the exclusion
        // so the argument list stays the same.
        DBQuery<?> query = from($)
                .where($.user().eq(user), $.type().eq(type),
                        $.status.in(TokenStatus.BLOCKED, TokenStatus.ACTIVE),
                        $.expiryDate.isNull().or($.expiryDate.future()),
                        ignore == null ? $.id.isNotNull() : $.id.ne(ignore.getId()));
        long tokensCount = query.count($.id);
        return tokensCount >= maxTokensPerUser;
    }

    @Override
    public InitializeNFCTagResult initializeNFCTag(final NFCTagInitializeDTO dto) throws FrameworkException, TokenAlreadyInUseException {
        // Requires type and value; a missing user leaves the new tag UNASSIGNED.
        validate(dto);
        BasicUser user = null;
        if (dto.getUser() != null) {
            user = userLocatorHandler.locate(dto.getUser()).getBasicUser();
        }
        NFCTokenInitializationResult result = activateNFCToken(user, dto);
        InitializeNFCTagResult r = new InitializeNFCTagResult();
        // The plain keys leave the service only here, as hexadecimal strings.
        r.setApplicationMasterKey(Hex.encodeHexString(result.plainAppMasterKey));
        r.setOperationalKey(Hex.encodeHexString(result.plainOperationalKey));
        r.setPiccMasterKey(Hex.encodeHexString(result.plainPiccMasterKey));
        r.setTokenLabel(result.tokenLabel);
        return r;
    }

    @Override
    public Token newEntity(final TokenDataParams params) {
        final TokenPrincipalType type = conversionHandler.convert(TokenPrincipalType.class, params.getType());
        Token token;
        // NFC_DEVICE and NFC_TAG types get the NFCToken subclass, which SUBCLASS_MAPPINGS ties to
        // NFCTokenDTO.
        if (ObjectHelper.isOneOf(type.getTokenType(), TokenType.NFC_DEVICE, TokenType.NFC_TAG)) {
            token = new NFCToken();
        } else {
            token = new Token();
        }
        final BasicUser user = conversionHandler.convert(BasicUser.class, params.getUser());
        // A null user is allowed and gives an unassigned token; a removed user is rejected.
        if (user != null && user.isRemoved()) {
            throw new IllegalActionException();
        }
        token.setType(type);
        token.setUser(user);
        return token;
    }

    @Override
    public void personalizeNFCTag(NFCTagPersonalizeDTO dto) throws FrameworkException, TokenAlreadyInUseException {
        validate(dto);
        // Requires the owner's confirmation password unless the session manages that user, and
        // checks the per-user limit.
        doPersonalizeNFCTag(dto, userLocatorHandler.locate(dto.getUser()).getBasicUser(), dto.getConfirmationPassword(), false, dto.getAlnovelChallenge());
    }

    @Override
    public void personalizeNFCTag(NFCTagWithChallengeDTO dto, BasicUser user) throws FrameworkException, TokenAlreadyInUseException {
        validate(dto);
        // This path skips both the confirmation password and the per-user limit check, and
        // validates the tag's answer from the DTO's challenge field.
        doPersonalizeNFCTag(dto, user, null, true, dto.getChallenge());
    }

    @Override
    public void removeAll(BasicUser user) {
        // Removes every token of the user regardless of status, one at a time through the batch
        // processor.
        processBatch(from($).where($.user().eq(user)).iterate($), this::remove);
    }

    @Override
    public void removeDeviceConfirmationForPersonalizeNFCTag(@NotNull final UserLocatorVO userLocatorVO, @NotNull final TokenPrincipalTypeVO tokenType, final String confirmationId) throws FrameworkException {
        // Removal runs in the tag owner's POS session; the lambda returns null only to satisfy
        // Callable.
        runAsTagOwner(userLocatorVO, () -> {
            deviceConfirmationService.remove(confirmationId);
            return null;
        });
    }

    @Override
    public ExternalNFCTagAuthenticateData requestForExternalAuthenticate(final ExternalNFCTagAuthenticateDTO dto) throws FrameworkException {
        validate(dto);

        final NFCTokenPrincipalType type = conversionHandler.convert(NFCTokenPrincipalType.class, dto.getTokenType());
        // A missing key type falls back to the operational key.
        final NFCTagKey keyType = ObjectHelper.defaultValue(dto.getKeyType(), NFCTagKey.OPERATIONAL_KEY);
        switch (keyType) {
            case OPERATIONAL_KEY:
                final QNFCToken t = QNFCToken.nFCToken;
                // The operational key belongs to a single token, found by type and stored value.
                final NFCToken token = from(t).where(t.type().eq(type).and(t.value.eq(dto.getTokenValue()))).singleResult(t);
                if (token == null) {
                    throw new EntityNotFoundException(NFCToken.class, dto.getTokenValue());
                }
                return startExternalAuthenticate(token, dto.getChallenge());
            case PICC_MASTER_KEY:
                // The PICC master key belongs to the principal type, so no token lookup is needed.
                return startExternalAuthenticatePicc(type, dto.getChallenge());
            default:
                throw new IllegalArgumentException("Can't complete the external authenticate: unknown NFC key type: " + dto.getKeyType());
        }
    }

    @Override
    public void requestNewOTPForPersonalizeNFCTag(UserLocatorVO userLocatorVO, TokenPrincipalTypeVO tokenType, SendMedium medium) throws FrameworkException, SmsSendingException {
        runAsTagOwner(userLocatorVO, () -> {
            // Inside the owner's session, the medium must be one of the confirmation OTP send
            // mediums, otherwise PermissionHelper rejects the request before any OTP is sent.
            PermissionHelper.checkContains(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getOtpSendMediums(), medium);
            passwordService.requestNewOTP(medium, null, null);
            return null;
        });
    }

    @Override
    public Page<TokenVO> search(final TokenQuery query) throws FrameworkException, QueryParseException {
        // Same query as the export, paged into TokenVO results.
        return getTokenQuery(query).page(TokenVO.class, query, $);
    }

    @Override
    public void setActivationDeadline(@NotNull Long id, DateTime activationDeadline) throws FrameworkException {
        Token token = find(id);
        // Only persisted PENDING_ACTIVATION or ACTIVATION_EXPIRED tokens accept a new deadline.
        if (!canChangeActivationDeadline(token)) {
            throw new IllegalActionException("Cannot set the activation deadline for token '" + token + "' with status" + token.getStatus());
        }
        // The new deadline goes through the full DTO validator, which requires a future date while
        // the token was never activated.
        TokenDTO dto = toDTO(token);
        dto.setActivationDeadline(activationDeadline);
        validate(dto);
        Date oldDate = token.getActivationDeadline();
        Date newDate = conversionHandler.toDate(activationDeadline);
        // Logged before assignment so the old value is still read from the token; clearing the
        // deadline writes no log entry.
        logActivationDeadline(token, oldDate, newDate);
        token.setActivationDeadline(newDate);
        // A token whose activation had expired is revived when the deadline is cleared or moved
        // ahead: a deadline one week away turns ACTIVATION_EXPIRED into PENDING_ACTIVATION and
        // notifies the owner.
        if (token.getStatus() == TokenStatus.ACTIVATION_EXPIRED) {
            if (newDate == null || newDate.after(DateHelper.now())) {
                setStatusAndNotify(token, TokenStatus.PENDING_ACTIVATION, true);
            }
        }
    }

    @Override
    public void setExpiryDate(@NotNull Long id, DateTime expiryDate) throws FrameworkException {
        Token token = find(id);
        // Only ACTIVE, BLOCKED or EXPIRED tokens accept a new expiry date.
        if (!canChangeExpiryDate(token)) {
            throw new IllegalActionException("Cannot set the expiry date for token '" + token + "' with status" + token.getStatus());
        }
        TokenDTO dto = toDTO(token);
        dto.setExpiryDate(expiryDate);
        // For an EXPIRED token with a future date, the validator also checks the per-user limit
        // and throws when reviving it would exceed the maximum.
        validate(dto);
        Date oldDate = token.getExpiryDate();
        Date newDate = conversionHandler.toDate(expiryDate);
        logExpiryDate(token, oldDate, newDate);
        token.setExpiryDate(newDate);
        // Clearing the date or moving it into the future turns EXPIRED back into ACTIVE with a log
        // entry and notification.
        if (token.getStatus() == TokenStatus.EXPIRED) {
            if (newDate == null || newDate.after(DateHelper.now())) {
                setStatusAndNotify(token, TokenStatus.ACTIVE, true);
            }
        }
    }

    @Override
    public TokenDTO toDTO(final Token token) {
        // NFC token values never leave the service in a DTO; other values are shown with the
        // type's mask applied.
        final TokenDTO dto = super.toDTO(token);
        String mask = token.getType().getTokenMask();
        if (token instanceof NFCToken) {
            dto.setValue(null);
        } else {
            dto.setValue(MaskHelper.applyMask(mask, token.getValue()));
        }
        return dto;
    }

    @Override
    public Token toEntity(final TokenDTO dto) {
        // The mask is stripped before storing; for NFC tokens the value is not taken from the DTO
        // here.
        Token token = super.toEntity(dto);
        String mask = token.getType().getTokenMask();
        if (token instanceof NFCToken) {
            // no value
        } else {
            token.setValue(MaskHelper.removeMask(mask, dto.getValue()));
        }
        return token;
    }

    @Override
    public void unblock(final Long id) {
        Token token = find(id);
        if (!canUnblock(token)) {
            throw new IllegalActionException();
        }
        setStatusAndNotify(token, TokenStatus.ACTIVE, true);
    }

    @Override
    public void validateNFCChallenge(String hexChallenge) throws ValidationException {
        Token token = getSessionData().getToken();
        if (token instanceof NFCToken) {
            validateNFCChallenge((NFCToken) token, hexChallenge);
        }
    }

    @Override
    public DeviceConfirmationVO viewDeviceConfirmationForPersonalizeNFCTag(@NotNull final UserLocatorVO userLocatorVO, @NotNull final TokenPrincipalTypeVO tokenType, final String confirmationId) throws FrameworkException {
        return runAsTagOwner(userLocatorVO, () -> deviceConfirmationService.load(confirmationId));
    }

    @Override
    protected TokenData getData(Token token) {
        // Bundles the DTO with the action flags, each computed by the same can* check the
        // corresponding action enforces, plus the mask for input.
        TokenData data = new TokenData();
        data.setDto(toDTO(token));
        data.setCanActivate(canActivate(token, false));
        data.setCanAssign(canAssign(token));
        data.setCanBlock(canBlock(token));
        data.setCanUnblock(canUnblock(token));
        data.setCanCancel(canCancel(token));
        data.setCanChangeExpiryDate(canChangeExpiryDate(token));
        data.setCanChangeActivationDeadline(canChangeActivationDeadline(token));
        data.setTokenMask(token.getType().getTokenMask());
        return data;
    }

    @Override
    protected void onAfterSave(Token token, Token previous, Object state) {
        // Only a newly created token that has an owner triggers the new-token notification;
        // unassigned ones notify nobody.
        if (previous == null && token.getUser() != null) {
            notifyNew(token);
        }
    }

    @Override
    protected Object onBeforeSave(final Token token, final Token previous) {
        // Creation date is stamped on the first save only.
        if (token.isTransient()) {
            token.setCreationDate(new Date());
        }

        // For a new token the "old" status is whatever the entity currently holds, which the
        // branch below overrides anyway.
        TokenStatus oldStatus = previous == null ? token.getStatus() : previous.getStatus();
        // New and still-unassigned tokens derive their status from owner and activate-now flag;
        // any other token keeps its stored status and is handled in the else branch.
        if (token.isTransient() || oldStatus == TokenStatus.UNASSIGNED) {
            // When creating new or saving an unassigned token, the user may be set...
            if (token.getUser() == null) {
                token.setStatus(TokenStatus.UNASSIGNED);
            } else {
                // ... when the token should be activated, set to ACTIVE
                if (token.isActivateNow()) {
                    token.setStatus(TokenStatus.ACTIVE);
                } else {
                    // Otherwise, set to PENDING_ACTIVATION
                    token.setStatus(TokenStatus.PENDING_ACTIVATION);
                }
            }

            // Set the according properties depending on the status
            switch (token.getStatus()) {
                // ACTIVE: the type's expiration applies only when no expiry was given;
                // setExpiryAndActivationDate sets the activation date to now again.
                case ACTIVE:
                    token.setActivationDate(DateHelper.now());
                    if (token.getExpiryDate() == null) {
                        setExpiryAndActivationDate(token);
                    }
                    break;
                // PENDING_ACTIVATION: a deadline from the type is used unless one was supplied;
                // activation and expiry dates are cleared because they start only at activation.
                case PENDING_ACTIVATION:
                    if (token.getActivationDeadline() == null) {
                        setActivationDeadline(token);
                    }
                    token.setActivationDate(null);
                    token.setExpiryDate(null);
                    break;
                case UNASSIGNED:
                    // UNASSIGNED: no owner, so activation and expiry dates are cleared as well.
                    token.setUser(null);
                    token.setActivationDate(null);
                    token.setExpiryDate(null);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        } else {
            // The status is never taken from the saved data, always restore it
            token.setStatus(oldStatus);

            // A token that already had an owner keeps that owner whatever the DTO says.
            if (previous.getUser() != null) {
                // Ensure the user cannot be changed once assigned
                token.setUser(previous.getUser());
            }

            // When the expiry date and the activation deadline should not be changed, restore the previous values
            if (!canChangeExpiryDate(previous)) {
                // Dates the status does not allow to change are restored from the previous entity.
                token.setExpiryDate(previous.getExpiryDate());
            }
            if (!canChangeActivationDeadline(previous)) {
                token.setActivationDeadline(previous.getActivationDeadline());
            }

            // Update the token status depending on the previous value
            if (previous.getStatus() == TokenStatus.ACTIVATION_EXPIRED) {
                // An ACTIVATION_EXPIRED token revives to PENDING_ACTIVATION when the saved
                // deadline is empty or ahead; no log entry is written here, but the owner is
                // notified.
                if (token.getActivationDeadline() == null || token.getActivationDeadline().after(DateHelper.now())) {
                    setStatusAndNotify(token, TokenStatus.PENDING_ACTIVATION, false);
                }
            } else if (previous.getStatus() == TokenStatus.EXPIRED) {
                // Likewise an EXPIRED token revives to ACTIVE when the saved expiry is empty or
                // ahead.
                if (token.getExpiryDate() == null || token.getExpiryDate().after(DateHelper.now())) {
                    setStatusAndNotify(token, TokenStatus.ACTIVE, false);
                }
            }
        }
        // No state is handed on to onAfterSave.
        return null;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry r) {
        // Registers the path from a token to its principal type's network with the registry.
        r.register($.type().network());
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Validator resolveValidator(TokenDTO dto) {
        Validator v = new Validator();

        // Whether the token is an NFC token
        final boolean nfc = dto instanceof NFCTokenDTO;

        // "Inherit" the status and token type from the token, since its database status should be consulted where converting
        // between DTO and entity/data
        TokenStatus status;
        // For a new DTO the status is taken as UNASSIGNED and the type comes from the DTO, NFC
        // types being converted to the NFC principal type class; for an existing one the stored
        // status and type are used, whatever the DTO holds.
        TokenPrincipalType type;
        Token token = null;
        if (dto.isTransient()) {
            status = TokenStatus.UNASSIGNED;
            Class<? extends TokenPrincipalType> typeClass = nfc ? NFCTokenPrincipalType.class : TokenPrincipalType.class;
            type = conversionHandler.convert(typeClass, dto.getType());
        } else {
            token = find(dto.getId());
            status = token.getStatus();
            type = token.getType();
        }

        v.property(TokenDTO.TYPE, AccessKeys.Tokens.TYPE).required();
        org.alnovel.impl.utils.validation.Property value = v.property(TokenDTO.VALUE, AccessKeys.Tokens.VALUE);
        if (dto.isTransient()) {
            // The value is required only when creating new
            value.required();
        }

        if (nfc) {
            if (type != null) {
                // There's no label for update
                String label = ((NFCTokenDTO) dto).getLabel();
                // Label uniqueness is checked only on creation with a non-blank label, within the
                // same principal type; the uniqueness key combines type id and label.
                if (dto.isTransient() && StringHelper.isNotBlank(label)) {
                    QNFCToken t = QNFCToken.nFCToken;
                    DBQuery<?> query = from(t).where(t.type().eq(type).and(t.label.eq(label)));
                    String name = "nfcLabel_" + SimpleEntity.id(type) + "_" + label;
                    v.property(NFCTokenDTO.LABEL, AccessKeys.Tokens.LABEL).required()
                            .unique(name, query)
                            .maskValue(type.getTokenMask());
                }
            }
        }

        // type may be null if not populated
        String checkValue = dto.getValue();
        // Duplicate values are checked only on creation, within the same type; non-NFC input is
        // stripped of its mask first so it compares with the stored form.
        if (dto.isTransient() && StringHelper.isNotBlank(checkValue) && type != null) {
            if (nfc) {
                // NFC values have no mask
            } else {
                // The value is stored without the mask
                checkValue = MaskHelper.removeMask(type.getTokenMask(), dto.getValue());
                value.maskValue(type.getTokenMask());
            }
            // For creation only, check for duplicated value
            DBQuery<?> query = from($).where($.type().eq(type).and($.value.eq(checkValue)));
            value.unique("nfcValue_" + SimpleEntity.id(type) + "_" + checkValue, query);
        }

        BasicUser tokenUser;
        // A status other than UNASSIGNED only arises for a persisted DTO, so token is loaded here
        // and the owner cannot be changed by the DTO.
        if (status != TokenStatus.UNASSIGNED) {
            // An assigned token keeps its current user
            tokenUser = token.getUser();
        } else {
            tokenUser = conversionHandler.convert(BasicUser.class, dto.getUser());
        }

        // The limit is checked when an unassigned token is saved with an owner and activate-now,
        // or when an EXPIRED token gets a future expiry that onBeforeSave will turn back into
        // ACTIVE. It throws immediately instead of adding a property error.
        boolean checkActivation = status == TokenStatus.UNASSIGNED && tokenUser != null && dto.isActivateNow();
        boolean checkExpiry = status == TokenStatus.EXPIRED &&
                dto.getExpiryDate() != null &&
                DateHelper.now().before(toDate(dto.getExpiryDate()));
        if (checkActivation || checkExpiry) {
            checkMaxTokensLimit(type, tokenUser, null);
        }
        // A chosen user must have this token type enabled by their products; a null user passes.
        v.property(TokenDTO.USER, AccessKeys.Tokens.USER).add((prop, target, userVO) -> {
            final BasicUser user = conversionHandler.convert(BasicUser.class, userVO);
            return user != null && !isEnabled(user, type) ? new ValidationError(AccessKeys.Tokens.ERROR_NOT_ENABLED_TOKEN_TYPE) : null;
        });
        v.property(TokenDTO.EXPIRY_DATE, AccessKeys.Tokens.EXPIRY_DATE).futureDate();
        // Once a token has an activation date, its deadline no longer needs to be in the future.
        if (token == null || token.getActivationDate() == null) {
            // The activation deadline is only validated while the token was never activated
            v.property(TokenDTO.ACTIVATION_DEADLINE, AccessKeys.Tokens.ACTIVATION_DEADLINE).futureDate();
        }

        return v;
    }

    /**
     * The deadline is now plus the type's activation interval, passed through
     * DateHelper.shiftToEnd in the configured time zone; a type without an interval leaves the
     * current deadline untouched.
     */
    protected void setActivationDeadline(Token token) {
        if (token.getType().getActivation() != null) {
            token.setActivationDeadline(DateHelper.shiftToEnd(DateHelper.add(DateHelper.now(), token.getType().getActivation()), getSessionData().getConfiguration().getTimeZone()));
        }
    }

    /**
     * The activation date is always set to now; expiry is computed the same way as the deadline,
     * and an existing expiry is kept when the type has no expiration.
     */
    protected void setExpiryAndActivationDate(Token token) {
        token.setActivationDate(DateHelper.now());
        if (token.getType().getExpiration() != null) {
            token.setExpiryDate(DateHelper.shiftToEnd(DateHelper.add(DateHelper.now(), token.getType().getExpiration()), getSessionData().getConfiguration().getTimeZone()));
        }
    }

    @Override
    protected BidiMap<Class<? extends Token>, Class<? extends TokenDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }

    private NFCTokenInitializationResult activateNFCToken(BasicUser user, TokenActionDTO dto) {
        final NFCTokenPrincipalType type = conversionHandler.convert(NFCTokenPrincipalType.class, dto.getTokenType());
        // With no user the tag is created UNASSIGNED, skipping the limit check and the activation
        // and expiry dates.
        boolean assignUnassigned = user == null;

        QNFCToken t = QNFCToken.nFCToken;
        NFCToken token = from(t).where(t.type().eq(type).and(t.value.eq(dto.getTokenValue()))).singleResult(t);
        // A token with the same value that is in use blocks the initialization.
        if (token != null && token.isInUse()) {
            throw new TokenAlreadyInUseException(conversionHandler.convert(TokenVO.class, token));
        }

        // Change the value to keep the history
        if (token != null) {
            // An earlier token with this value keeps its row but gets a timestamp suffix on its
            // value, freeing the original value for the new token.
            token.setValue(token.getValue() + "_" + conversionHandler.toDateTime(DateHelper.now()).toString());
        }
        if (!assignUnassigned) {
            // The user limit for tokens only works if it is an assigned tag.
            checkMaxTokensLimit(type, user, token);
        }

        // Create the new token
        String labelFromAction = getNFCTokenLabel(dto);
        token = new NFCToken();
        token.setCreationDate(DateHelper.now());
        token.setType(type);
        token.setValue(dto.getTokenValue());
        // The label comes from the action DTO when given, otherwise a new label unused within the
        // type is generated.
        token.setLabel(StringHelper.isBlank(labelFromAction) ? getNewLabel(type) : labelFromAction);
        token.setUser(user);
        // The status is set without a log entry; an owner is notified of the status change, not
        // through notifyNew.
        setStatusAndNotify(token, assignUnassigned ? TokenStatus.UNASSIGNED : TokenStatus.ACTIVE, false);
        if (!assignUnassigned) {
            setExpiryAndActivationDate(token);
        }
        // Persisted before the keys are encrypted, because getKeyMask needs the generated id.
        persist(token);
        logEntity(null, token);

        Pair<byte[], byte[]> keys = generateKeys();
        Pair<byte[], byte[]> encryptedKeys = encryptKeys(keys.getFirst(), keys.getSecond(), token);

        // Only the encrypted keys are stored; the plain ones go into the result.
        token.setAppMasterKey(encryptedKeys.getFirst());
        token.setOperationalKey(encryptedKeys.getSecond());
        NFCTokenInitializationResult result = new NFCTokenInitializationResult();
        result.plainAppMasterKey = keys.getFirst();
        result.plainOperationalKey = keys.getSecond();
        // The PICC master key is shared by the principal type rather than generated per tag.
        result.plainPiccMasterKey = principalTypeService.getPiccMasterKey(type);
        result.tokenLabel = token.getLabel();
        return result;
    }

    private void activatePending(Token token) {
        // Requires a PENDING_ACTIVATION token with an owner who is still under the limit.
        if (!canActivate(token, true)) {
            throw new IllegalActionException();
        }
        setStatusAndNotify(token, TokenStatus.ACTIVE, true);
        setExpiryAndActivationDate(token);
        logExpiryDate(token, null, token.getExpiryDate());
        logActivationDate(token, null, token.getActivationDate());
    }

    /**
     * With checkPending only owned PENDING_ACTIVATION tokens qualify; without it UNASSIGNED,
     * PENDING_ACTIVATION or not yet persisted tokens do. In both cases an owner already at the
     * maximum makes it false.
     */
    private boolean canActivate(Token token, boolean checkPending) {
        if (checkPending) {
            if (token.getStatus() != TokenStatus.PENDING_ACTIVATION || token.getUser() == null) {
                return false;
            }
        } else if (token.getStatus() != TokenStatus.UNASSIGNED &&
                token.getStatus() != TokenStatus.PENDING_ACTIVATION &&
                token.isPersistent()) {
            return false;
        }
        if (token.getUser() != null) {
            if (hasReachedMaxTokensPerUser(token.getType(), token.getUser(), null)) {
                return false;
            }
        }
        return true;
    }

    /**
     * An operator's token can be activated only with the operators-management permission; any
     * other user's tokens only by that user. The per-user limit applies in both cases.
     */
    private boolean canActivateNew(TokenPrincipalType type, BasicUser user) {
        if (user.isOperator()) {
            if (!hasPermission(Permission.MY_OPERATORS_MANAGE_OPERATORS)) {
                return false;
            }
        } else {
            if (!user.equals(getLoggedBasicUser())) {
                return false;
            }
        }
        if (hasReachedMaxTokensPerUser(type, user, null)) {
            return false;
        }
        return true;
    }

    private boolean canAssign(Token token) {
        // Transient tokens count as assignable, so new tokens can be given an owner.
        return token.isTransient() || token.getStatus() == TokenStatus.UNASSIGNED;
    }

    private boolean canBlock(Token token) {
        return token.isPersistent() && token.getStatus() == TokenStatus.ACTIVE;
    }

    private boolean canCancel(Token token) {
        return token.isPersistent() && token.getStatus() != TokenStatus.CANCELED;
    }

    private boolean canChangeActivationDeadline(Token token) {
        return token.isPersistent() && ObjectHelper.isOneOf(token.getStatus(), TokenStatus.PENDING_ACTIVATION, TokenStatus.ACTIVATION_EXPIRED);
    }

    private boolean canChangeExpiryDate(Token token) {
        // Does not require a persisted token, unlike the other checks; onBeforeSave calls it on
        // the previous entity.
        return ObjectHelper.isOneOf(token.getStatus(), TokenStatus.ACTIVE, TokenStatus.BLOCKED, TokenStatus.EXPIRED);
    }

    private boolean canUnblock(Token token) {
        return token.isPersistent() && token.getStatus() == TokenStatus.BLOCKED;
    }

    private void checkMaxTokensLimit(TokenPrincipalType type, BasicUser user, NFCToken token) {
        // The given token, if any, is left out of the count before comparing with the maximum.
        if (hasReachedMaxTokensPerUser(type, user, token)) {
            throw new ValidationException(message(AccessKeys.Tokens.ERROR_MAX_TOKENS_REACHED));
        }
    }

    /**
     * Runs the password check, token lookup, in-use check, challenge check, limit check and
     * finally activation for the given user, in that order; any failure stops before the token
     * changes.
     */
    private <D extends TokenActionDTO> void doPersonalizeNFCTag(D dto, BasicUser user, String confirmationPassword, boolean allowWithoutConfirmation, String alnovelChallenge) throws FrameworkException, TokenAlreadyInUseException {
        SessionData sessionData = getSessionData();
        // The confirmation password is checked inside the owner's POS session, so the owner's
        // credentials and confirmation settings apply.
        if (!allowWithoutConfirmation && !sessionData.manages(user)) {
            runAsTagOwner(new UserLocatorVO(user.getId()), () -> {
                passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(confirmationPassword,
                        PersonalizeNfcTagConfirmationField.confirmation());
                return null;
            });
        }
        final NFCTokenPrincipalType type = conversionHandler.convert(NFCTokenPrincipalType.class, dto.getTokenType());
        QNFCToken t = QNFCToken.nFCToken;
        // No token with this type and value gives EntityNotFoundException.
        NFCToken token = from(t).where(t.type().eq(type).and(t.value.eq(dto.getTokenValue()))).singleResult(t);
        if (token == null) {
            throw new EntityNotFoundException(NFCToken.class, dto.getTokenValue());
        }
        if (token.isInUse()) {
            throw new TokenAlreadyInUseException(conversionHandler.convert(TokenVO.class, token));
        }
        // The answer must match the challenge stored by startExternalAuthenticate before it
        // expires; the stored challenge is then reset.
        validateNFCChallenge(token, alnovelChallenge);
        token.resetChallenge();
        if (!allowWithoutConfirmation) {
            // The limit is skipped on the path that also skips confirmation.
            checkMaxTokensLimit(type, user, token);
        }
        token.setUser(user);
        token.setStatus(TokenStatus.ACTIVE);
        // The notification is sent before the activation and expiry dates are set.
        notifyNew(token);
        setExpiryAndActivationDate(token);
    }

    private Pair<byte[], byte[]> encryptKeys(byte[] appMasterKey, byte[] operationalKey, NFCToken token) {
        // Each key is Base64-encoded and encrypted by the application handler with the token's id
        // mask; startExternalAuthenticate and validateNFCChallenge reverse this by decrypting with
        // the same mask and Base64-decoding.
        final byte[] mask = getKeyMask(token);
        final String appMasterKeyBase64 = Base64.getEncoder().encodeToString(appMasterKey);
        final String operationalKeyBase64 = Base64.getEncoder().encodeToString(operationalKey);

        final byte[] appMasterKeyMasked = applicationHandler.encrypt(appMasterKeyBase64, mask);
        final byte[] operationalKeyMasked = applicationHandler.encrypt(operationalKeyBase64, mask);

        return Pair.create(appMasterKeyMasked, operationalKeyMasked);
    }

    private Pair<byte[], byte[]> generateKeys() {
        byte[] appMasterKey = new byte[NFC_TAG_APP_KEY_LEN];
        byte[] operationalKey = new byte[NFC_TAG_APP_KEY_LEN];
        // Both keys come from the same new SecureRandom instance.
        SecureRandom random = new SecureRandom();
        random.nextBytes(appMasterKey);
        random.nextBytes(operationalKey);
        return Pair.create(appMasterKey, operationalKey);
    }

    private CloseableIterator<Token> getIteratorForExpiredTokens() {
        // future().not() includes a date equal to now, so a token expiring this instant is
        // selected.
        return from($).where(
                // 1. Tokens activated and expires
                $.status.in(TokenStatus.ACTIVE, TokenStatus.BLOCKED).and(
                        $.expiryDate.isNotNull().and($.expiryDate.future().not()))
                        .or(
                                // 2. tokens pending activation and it is expired
                                $.status.eq(TokenStatus.PENDING_ACTIVATION).
                                        and($.activationDeadline.isNotNull()).
                                        and($.activationDeadline.future().not()))
        ).iterate($);
    }

    private String getNewLabel(NFCTokenPrincipalType type) {
        // Labels are generated only for NFC tags.
        if (type.getTokenType() != TokenType.NFC_TAG) {
            throw new IllegalArgumentException("Invalid token principal type. It must be " + TokenType.NFC_TAG + " but is " + type.getTokenType());
        }
        String label;
        QNFCToken t = QNFCToken.nFCToken;
        do {
            // Keeps generating values from the mask until one is unused by any token of this type;
            // each try costs one query.
            label = MaskHelper.generateValue(type.getTokenMask(), true);
        } while (from(t).where(t.label.eq(label).and(t.type().eq(type))).hasResults());
        return label;
    }

    private String getNFCTokenLabel(TokenActionDTO dto) {
        // Only device actions and tag initializations carry a label; other DTOs return null and
        // get a generated label.
        if (dto instanceof NFCDeviceActionDTO) {
            return ((NFCDeviceActionDTO) dto).getLabel();
        }
        if (dto instanceof NFCTagInitializeDTO) {
            return ((NFCTagInitializeDTO) dto).getLabel();
        }
        return null;
    }

    private OrderSpecifier<?>[] getOrderBy(QToken token, BasicUser user) {
        // With a user the order is: that user's tokens first (CASE gives 1 for them, 2 for
        // others), owner name, newest creation, id, so four entries; without one the first is
        // dropped, leaving three.
        OrderSpecifier<?>[] order = new OrderSpecifier<?>[user == null ? 3 : 4];
        int orderIdx = 0;
        if (user != null) {
            order[orderIdx++] = new CaseBuilder()
                    .when(token.user().eq(user)).then(1)
                    .otherwise(2).asc();
        }
        order[orderIdx++] = token.user().name.asc();
        order[orderIdx++] = token.creationDate.desc();
        order[orderIdx] = token.id.asc();
        return order;
    }

    private ChannelConfiguration getPOSChannelConfiguration(BasicUser user) {
        // The POS channel configuration as seen by the given user's configuration.
        return configurationHandler.getAccessor(user).
                getChannelConfiguration(channelService.getPos());
    }

    private DBQuery<?> getTokenQuery(TokenQuery query) {
        // Left join with the token owner
        QBasicUser basicUserAlias = QBasicUser.basicUser;
        // A left join keeps unassigned tokens, whose owner alias is null.
        DBQuery<?> dbQuery = from($)
                .leftJoin($.user(), basicUserAlias);

        // Process the activation/expiry dates
        DatePeriodDTO _activation = query.getActivation();
        // Without a type every type is searched and the value filter below is ignored.
        final TokenPrincipalType type = conversionHandler.convert(TokenPrincipalType.class, query.getType());
        if (type != null) {
            dbQuery.where($.type().eq(type));
        }
        if (QueryHelper.useParameter(_activation)) {
            dbQuery.where($.activationDate.period(conversionHandler.convert(DatePeriod.class, _activation)));
        }
        DatePeriodDTO _expiry = query.getExpiry();
        if (QueryHelper.useParameter(_expiry)) {
            dbQuery.where($.expiryDate.period(conversionHandler.convert(DatePeriod.class, _expiry)));
        }

        // Check if logged user can view operators
        final boolean canViewOperators = hasPermission(Permission.USER_OPERATORS_VIEW);
        // Check the group filters
        final Set<Group> groups = conversionHandler.convertSet(Group.class, query.getGroups());
        final Set<User> brokers = conversionHandler.convertSet(User.class, query.getBrokers());
        // A group or broker filter matches tokens whose owner is a user in one of the groups with
        // one of the brokers; an empty set is replaced by an always-true id condition.
        if (!groups.isEmpty() || !brokers.isEmpty()) {
            QUser q = QUser.user;
            QOperator operator = new QOperator("op");

            BooleanExpression owner = subQuery(q).
                    where(q.id.eq(basicUserAlias.id),
                            groups.isEmpty() ? q.id.isNotNull() : q.group().in(groups),
                            brokers.isEmpty() ? q.id.isNotNull() : q.brokers.any().in(brokers)).exists();

            // Or, if the logged user can view operators, he may be an operator of an owner that matches the group or broker
            if (canViewOperators) {
                // With permission to view operators, a token also matches when its owner is an
                // operator whose parent user passes the same group and broker tests.
                owner = owner.or(subQuery(operator).
                        where(operator.id.eq(basicUserAlias.id),
                                groups.isEmpty() ? operator.id.isNotNull() : operator.user().group().in(groups),
                                brokers.isEmpty() ? operator.id.isNotNull() : operator.user().brokers.any().in(brokers)).exists());
            }

            // Unassigned tokens have no owner, so they are included as well
            BooleanExpression addendum = basicUserAlias.isNull();
            // Except when the status filter doesn't include unassigned
            if (QueryHelper.useParameter(query.getStatuses()) && !query.getStatuses().contains(TokenStatus.UNASSIGNED)) {
                // Unassigned tokens are kept alongside owner matches unless a status filter is
                // given that leaves UNASSIGNED out: with statuses {ACTIVE} and a group filter only
                // owner matches remain.
                addendum = null;
            }
            if (addendum == null) {
                // Only tokens whose owner matches the group / broker
                dbQuery.where(owner);
            } else {
                // Unassigned tokens or tokens whose owner matches the group / broker
                dbQuery.where(addendum.or(owner));
            }
        }

        // Filter by status
        Set<TokenStatus> statuses = query.getStatuses();
        if (QueryHelper.useParameter(statuses)) {
            dbQuery.where($.status.in(statuses));
        }

        User user = null;
        // With permission to view operators, filtering by a user also returns tokens of that
        // user's operators.
        if (QueryHelper.useParameter(query.getUser())) {
            QOperator owner = new QOperator("op");
            user = conversionHandler.convert(User.class, query.getUser());
            if (canViewOperators) {
                // Are we filtering by the main owner, or any of their operators?
                dbQuery.where(basicUserAlias.eq(user).or(subQuery(owner).where(owner.user().eq(user), basicUserAlias.id.eq(owner.id)).exists()));
            } else {
                // Simple filter
                dbQuery.where(basicUserAlias.eq(user));
            }
        }

        // Filter by value, or by label for NFC tokens
        String value = query.getValue();
        // The value filter applies only when a type is known, because the type decides between
        // label and masked value matching.
        if (QueryHelper.useParameter(value) && type != null) {
            if (type.getTokenType().isNFC()) {
                QNFCToken nfcToken = QNFCToken.nFCToken;
                // For NFC types the subclass is joined by id and the input matches either the
                // label or the stored value.
                dbQuery.leftJoin(nfcToken).on($.id.eq(nfcToken.id));
                dbQuery.where(nfcToken.label.eq(value)
                        .or(nfcToken.value.eq(value)));
            } else {
                // The value is stored without mask, so we need to remove the mask from the input
                dbQuery.where($.value.eq(MaskHelper.removeMask(type.getTokenMask(), value)));
            }
        }

        // Ordering rules: When searching tokens of a single user, the user's tokens should go first
        dbQuery.orderBy(getOrderBy($, canViewOperators ? user : null));
        return dbQuery;
    }

    private Validator getValidator(boolean validateValue) {
        Validator v = new Validator();
        // Base validator for token actions: type always required, value only when asked.
        v.property(TokenActionDTO.TOKEN_TYPE, AccessKeys.Tokens.TYPE).required();
        if (validateValue) {
            v.property(TokenActionDTO.TOKEN_VALUE, AccessKeys.Tokens.VALUE).required();
        }
        return v;
    }

    private <D extends TokenActionDTO> Validator getValidator(D dto, Property<String, ?> challenge, boolean validateValue) {
        Validator v = getValidator(validateValue);

        // The challenge is required and must decode as hexadecimal; "0A1B" passes, while
        // odd-length input or characters outside 0-9 and A-F fail.
        v.property(challenge, AccessKeys.Tokens.CHALLENGE).required().add((prop, target, value) -> {
            try {
                Hex.decodeHex(((String) value).toCharArray());
            } catch (DecoderException ex) {
                return new ValidationError(AccessKeys.Tokens.ERROR_INVALID_HEXA_CHALLENGE);
            }

            return null;
        });

        return v;
    }

    private boolean isEnabled(final BasicUser user, final TokenPrincipalType type) {
        // A missing user or type counts as not enabled.
        if (user == null || type == null) {
            return false;
        }
        BooleanPropertiesHolder<TokenPrincipalType> myTokensAccessor = productsHandler.getAccessor(user).member().getMyTokenTypes();
        return myTokensAccessor.isSet(type, QProductMyTokenType.productMyTokenType.enable);
    }

    private void logActivationDate(Token token, Date oldDate, Date newDate) {
        // The activation date is logged even when the new value is null.
        entityLogService.log(token, message(AccessKeys.Tokens.ACTIVATION_DATE), TokenDTO.ACTIVATION_DATE.getName(), getFormatter().format(oldDate), getFormatter().format(newDate), null);
    }

    private void logActivationDeadline(Token token, Date oldDate, Date newDate) {
        // Deadline and expiry changes are logged only when a new value exists, so clearing either
        // leaves no log entry.
        if (newDate != null) {
            entityLogService.log(token, message(AccessKeys.Tokens.ACTIVATION_DEADLINE), TokenDTO.ACTIVATION_DEADLINE.getName(), getFormatter().format(oldDate), getFormatter().format(newDate), null);
        }
    }

    private void logExpiryDate(Token token, Date oldDate, Date newDate) {
        if (newDate != null) {
            entityLogService.log(token, message(AccessKeys.Tokens.EXPIRY_DATE), TokenDTO.EXPIRY_DATE.getName(), getFormatter().format(oldDate), getFormatter().format(newDate), null);
        }
    }

    private void logStatus(Token token, TokenStatus newStatus, TokenStatus oldStatus) {
        entityLogService.log(token, message(AccessKeys.Tokens.STATUS), TokenDTO.STATUS.getName(), getFormatter().format(oldStatus), getFormatter().format(newStatus), null);
    }

    private void notifyNew(Token token) {
        // Unassigned tokens have nobody to notify, so this is an error.
        if (token.getUser() == null) {
            throw new IllegalStateException("Cannot notify new for unassigned token");
        }
        // Pending tokens get the pending-activation notification; all other statuses get the
        // new-token one.
        if (token.getStatus() == TokenStatus.PENDING_ACTIVATION) {
            notificationHandler.user(token.getUser()).//
                    personal().newTokenPendingActivation(token, token.getType());

        } else {
            notificationHandler.user(token.getUser()).//
                    personal().newToken(token, token.getType());
        }
    }

    /**
     * Rotates by one byte: [1,2,3,4] to the left gives [2,3,4,1], to the right gives [4,1,2,3];
     * the input is not changed.
     */
    private byte[] rotate(final byte[] bytesToRotate, final boolean toLeft) {
        final int t = bytesToRotate.length;
        final byte[] rotated = new byte[t];
        if (toLeft) {
            System.arraycopy(bytesToRotate, 1, rotated, 0, t - 1);
        } else {
            System.arraycopy(bytesToRotate, 0, rotated, 1, t - 1);
        }
        rotated[toLeft ? t - 1 : 0] = toLeft ? bytesToRotate[0] : bytesToRotate[t - 1];
        return rotated;
    }

    private <T> T runAsTagOwner(final UserLocatorVO userLocatorVO, final Callable<T> callable) {
        LocateUserResult result = userLocatorHandler.locate(userLocatorVO);
        SessionData actualSessionData = getSessionData();
        // A direct POS session for the located user, based on the current session data.
        DirectUserSessionData sessionData = SessionDataFactory.
                direct(result).
                channel(BuiltInChannel.POS).
                accessChannel(BuiltInChannel.POS).
                basedOn(actualSessionData).
                build();

        try {
            // The callable runs under the built session; its result is returned as is.
            return invokerHandler.runAs(sessionData, () -> callable.call());
        } catch (Exception e) {
            // Exceptions go to ExceptionHelper.throwWithType with AlnovelException; the null
            // return is reached only if that call returns normally.
            ExceptionHelper.throwWithType(e, AlnovelException.class);
            return null;
        }
    }

    private void setStatusAndNotify(Token token, TokenStatus status, boolean log) {
        // Setting the current status again does nothing: no log and no notification.
        if (token.getStatus() == status) {
            // Already at that status
            return;
        }
        TokenStatus oldStatus = token.getStatus();
        token.setStatus(status);
        if (log) {
            logStatus(token, status, oldStatus);
        }
        // Unassigned tokens change status silently.
        if (token.getUser() != null) {
            notificationHandler.user(token.getUser()).personal().tokenStatusChanged(token, token.getType(), status);
        }
    }

    /*
     * Decrypts the tag challenge with the operational key and answers with a new challenge, which is stored in the
     * token to be validated later.
     */
    private ExternalNFCTagAuthenticateData startExternalAuthenticate(final NFCToken token, final String hexa) throws FrameworkException {
        final byte[] encryptedKey = token.getOperationalKey();
        // The stored operational key is decrypted with the token's id mask and Base64-decoded back
        // to raw key bytes.
        final byte[] keyBytes = Base64.getDecoder().decode(applicationHandler.decrypt(encryptedKey, getKeyMask(token)));
        final SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
        try {
            // Set ciphering parameters
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // A new 16-byte IV, the AES block size, for decrypting the tag's first message.
            final byte[] initVector = new byte[16];
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(initVector));

            // Decrypt the NFC challenge
            byte[] nfcChallenge = Hex.decodeHex(hexa.toCharArray());
            // With NoPadding the hex challenge must be a whole number of 16-byte blocks, otherwise
            // the GeneralSecurityException becomes IllegalArgumentException.
            final byte[] decryptedNfcChallenge = cipher.doFinal(nfcChallenge);
            final byte[] alnovelChallenge = new byte[16];
            new SecureRandom().nextBytes(alnovelChallenge);

            // The tag's plain challenge is rotated one byte left and appended to the 16 server
            // bytes; with a 16-byte tag challenge this gives 32 bytes, encrypted with the received
            // encrypted challenge as IV, which therefore must be 16 bytes long.
            final byte[] rotatedNfcChallenge = rotate(decryptedNfcChallenge, true);
            byte[] joinChallenges = new byte[alnovelChallenge.length + rotatedNfcChallenge.length];
            System.arraycopy(alnovelChallenge, 0, joinChallenges, 0, alnovelChallenge.length);
            System.arraycopy(rotatedNfcChallenge, 0, joinChallenges, alnovelChallenge.length, rotatedNfcChallenge.length);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(nfcChallenge));
            byte[] responseBytes = cipher.doFinal(joinChallenges);
            final byte[] operationalKeyIv = new byte[16];
            // Bytes 16 to 31 of the response, its last block, are kept as the IV that
            // validateNFCChallenge uses to decrypt the tag's next message.
            System.arraycopy(responseBytes, 16, operationalKeyIv, 0, operationalKeyIv.length);

            // Save the current challenge
            token.setOperationalKeyIv(operationalKeyIv);
            token.setChallenge(alnovelChallenge);
            // The tag must answer within five minutes.
            token.setChallengeExpiration(DateHelper.add(DateHelper.now(), new TimeInterval(5, TimeField.MINUTES)));

            final ExternalNFCTagAuthenticateData data = new ExternalNFCTagAuthenticateData();
            data.setAlnovelChallenge(Hex.encodeHexString(responseBytes));
            // The session key is built from the key and both plain challenges.
            data.setSessionKey(Hex.encodeHexString(generateSessionKey(keyBytes, alnovelChallenge, decryptedNfcChallenge)));
            return data;
        } catch (DecoderException e) {
            throw new IllegalArgumentException("Error decoding HEXA value: " + e.getMessage(), e);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Error (AES) ciphering/deciphering data: " + e.getMessage(), e);
        }
    }

    /**
     * Bytes 0-3 come from the server challenge and 4-7 from the tag's plain challenge; with a
     * symmetric key they are repeated into 8-15, otherwise bytes 4-7 of each challenge fill 8-15.
     * Both challenges need at least 8 bytes.
     */
    private static byte[] generateSessionKey(final byte[] key, final byte[] alnovelChallenge, final byte[] decryptedNfcChallenge) {
        byte[] sessionKey = new byte[16];

        sessionKey[0] = alnovelChallenge[0];
        sessionKey[1] = alnovelChallenge[1];
        sessionKey[2] = alnovelChallenge[2];
        sessionKey[3] = alnovelChallenge[3];

        sessionKey[4] = decryptedNfcChallenge[0];
        sessionKey[5] = decryptedNfcChallenge[1];
        sessionKey[6] = decryptedNfcChallenge[2];
        sessionKey[7] = decryptedNfcChallenge[3];

        if (isSymmetric(key)) {
            System.arraycopy(sessionKey, 0, sessionKey, 8, 8);
        } else {
            sessionKey[8] = alnovelChallenge[4];
            sessionKey[9] = alnovelChallenge[5];
            sessionKey[10] = alnovelChallenge[6];
            sessionKey[11] = alnovelChallenge[7];

            sessionKey[12] = decryptedNfcChallenge[4];
            sessionKey[13] = decryptedNfcChallenge[5];
            sessionKey[14] = decryptedNfcChallenge[6];
            sessionKey[15] = decryptedNfcChallenge[7];
        }
        return sessionKey;
    }

    /**
     * True when the length is even and the first half equals the second: a 16-byte key whose bytes
     * 0-7 match bytes 8-15 is symmetric; any odd length is not.
     */
    private static boolean isSymmetric(final byte[] key) {
        if (key.length % 2 != 0) {
            return false;
        }
        final int half = key.length / 2;
        for (int i = 0; i < half; i++) {
            if (key[i] != key[half + i]) {
                return false;
            }
        }
        return true;
    }

    private ExternalNFCTagAuthenticateData startExternalAuthenticatePicc(final NFCTokenPrincipalType type, final String hexa) {
        final byte[] keyBytes = principalTypeService.getPiccMasterKey(type);
        // The triple-DES key is 24 bytes: for a 16-byte PICC key, bytes 0-15 followed by bytes 0-7
        // again.
        final byte[] doubledKey = Arrays.copyOf(keyBytes, 24);

        for (int i = 0, j = 16; i < 8; i++, j++) {
            doubledKey[j] = keyBytes[i];
        }

        final SecretKeySpec secretKey = new SecretKeySpec(doubledKey, "DESede");
        try {
            // Set ciphering parameters
            Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
            // Triple DES works on 8-byte blocks, so the IV and challenges are 8 bytes here.
            final byte[] initVector = new byte[8];
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(initVector));

            // Decrypt the NFC challenge
            byte[] nfcChallenge = Hex.decodeHex(hexa.toCharArray());
            final byte[] decryptedNfcChallenge = cipher.doFinal(nfcChallenge);
            // An 8-byte server challenge plus an 8-byte rotated tag challenge gives 16 bytes to
            // encrypt.
            final byte[] alnovelChallenge = new byte[8];
            new SecureRandom().nextBytes(alnovelChallenge);

            final byte[] rotatedNfcChallenge = rotate(decryptedNfcChallenge, true);
            byte[] joinChallenges = new byte[alnovelChallenge.length + rotatedNfcChallenge.length];
            System.arraycopy(alnovelChallenge, 0, joinChallenges, 0, alnovelChallenge.length);
            System.arraycopy(rotatedNfcChallenge, 0, joinChallenges, alnovelChallenge.length, rotatedNfcChallenge.length);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(nfcChallenge));
            final byte[] responseBytes = cipher.doFinal(joinChallenges);
            final byte[] keyMask = new byte[8];
            System.arraycopy(responseBytes, 8, keyMask, 0, keyMask.length);

            final ExternalNFCTagAuthenticateData data = new ExternalNFCTagAuthenticateData();
            data.setAlnovelChallenge(Hex.encodeHexString(responseBytes));
            // Unlike the operational key path, nothing is stored on a token, so
            // validateNFCChallenge cannot check this exchange afterwards.
            data.setSessionKey(Hex.encodeHexString(generateSessionKey(keyBytes, alnovelChallenge, decryptedNfcChallenge)));
            return data;
        } catch (DecoderException e) {
            throw new IllegalArgumentException("Error decoding HEXA value: " + e.getMessage(), e);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Error (TDES) ciphering/deciphering data: " + e.getMessage(), e);
        }
    }

    private void validate(final ExternalNFCTagAuthenticateDTO dto) {
        // Type and a hexadecimal challenge are required; the token value is not, because the PICC
        // path needs none.
        validate(this.getValidator(dto, ExternalNFCTagAuthenticateDTO.CHALLENGE, false), dto, "externalNFCTagAuthenticateDTO");
    }

    private void validate(final NFCTagPersonalizeDTO dto) {
        Validator validator = getValidator(dto, NFCTagPersonalizeDTO.ALNOVEL_CHALLENGE, true);
        // Personalization from another session also requires the target user.
        validator.property(NFCTagPersonalizeDTO.USER, AccessKeys.Tokens.USER).required();
        validate(validator, dto, "NFCTagPersonalizeDTO");
    }

    private void validate(NFCTagWithChallengeDTO dto) {
        validate(this.getValidator(dto, NFCTagWithChallengeDTO.CHALLENGE, true), dto, "NFCTagWithChallengeDTO");
    }

    private void validate(TokenActionDTO dto) {
        validate(getValidator(true), dto, "tokenActionDTO");
    }

    /**
     * Validates the challenge answered by a NFC tag
     */
    private void validateNFCChallenge(NFCToken token, String challenge) throws ValidationException {
        // Any failure, including an expired or mismatched challenge or a decoding or cipher error,
        // ends in ValidationException.
        if (token instanceof NFCToken) {
            NFCToken nfcToken = token;
            try {
                // Decode the challenge hexa sent by the client
                final byte[] challengeBytes = Hex.decodeHex(challenge.toCharArray());

                // The tag answers with the challenge generated by the Alnovel server, rotated to the left and encrypted
                // with the operational key. Decrypt it, rotate it back and compare it with the stored challenge.
                final byte[] encryptedKey = nfcToken.getOperationalKey();
                final byte[] key = Base64.getDecoder().decode(applicationHandler.decrypt(encryptedKey, getKeyMask(nfcToken)));
                final SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
                final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                // Decrypts with the IV saved by startExternalAuthenticate, continuing the chain
                // from the last block of the server's response.
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(nfcToken.getOperationalKeyIv()));
                // Rotating right undoes the tag's left rotation: an answer decrypting to [2,3,4,1]
                // becomes [1,2,3,4] before comparing with the stored challenge.
                final byte[] responseChallenge = rotate(cipher.doFinal(challengeBytes), false);
                final Date expiration = nfcToken.getChallengeExpiration();
                final byte[] nfcChallenge = nfcToken.getChallenge();

                // The expiry is checked after decryption, so an expired challenge still reports
                // expiry only when the input decrypts without error.
                if (expiration.before(DateHelper.now())) {
                    throw new ValidationException("The challenge has expired");
                }

                // Different lengths are rejected before the byte-by-byte comparison so the loop
                // cannot index past the stored challenge.
                if (nfcChallenge.length != responseChallenge.length) {
                    throw new ValidationException(String.format("Expected and received challenges are not of the same length (%s and %s)", nfcChallenge.length, responseChallenge.length));
                }

                // Compare the challenges byte by byte
                for (int k = 0; k < responseChallenge.length; k++) {
                    if (nfcChallenge[k] != responseChallenge[k]) {
                        throw new ValidationException(String.format("Expected and received challenges are not equal (%s and %s)", String.valueOf(Hex.encodeHex(nfcChallenge)), challenge));
                    }
                }
            } catch (DecoderException | GeneralSecurityException e) {
                throw new ValidationException(e.getMessage());
            }
        }
    }

}
