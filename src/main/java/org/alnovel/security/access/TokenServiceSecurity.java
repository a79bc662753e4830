/*
 * Guards each token and NFC-tag operation of TokenService by checking the logged session's
 * permissions before delegating to the injected TokenServiceLocal. A public method first resolves
 * the target user and token type from its DTO, id or locator. It then runs a check that throws
 * PermissionDeniedException on refusal, and only afterwards calls the local service. Methods that
 * return data let the local service build it first, then AND its capability flags with the checks
 * here, so this layer can only remove capabilities. Most checks go through hasPermissionFor, which
 * reads the member "my token types" product when the logged user is or owns the token owner, and
 * the user-management product otherwise. isTokenPrincipalTypeEnabled adds the rule that the type
 * must be enabled for the target user's products. Search and export also rewrite the query to the
 * caller's visible scope.
 */
package org.alnovel.security.access;

import com.querydsl.core.types.Path;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.access.NFCToken;
import org.alnovel.entities.access.NFCTokenPrincipalType;
import org.alnovel.entities.access.QNFCToken;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QProductMyTokenType;
import org.alnovel.entities.users.QProductTokenType;
import org.alnovel.entities.users.QProductUserTokenType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.TokenServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.QueryParseException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.devices.DeviceConfirmationBarcodeParams;
import org.alnovel.model.access.devices.DeviceConfirmationVO;
import org.alnovel.model.access.principaltypes.TokenPermissionsVO;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.access.tokens.ExternalNFCTagAuthenticateDTO;
import org.alnovel.model.access.tokens.ExternalNFCTagAuthenticateData;
import org.alnovel.model.access.tokens.InitializeNFCTagData;
import org.alnovel.model.access.tokens.InitializeNFCTagResult;
import org.alnovel.model.access.tokens.NFCTagInitializeDTO;
import org.alnovel.model.access.tokens.NFCTagKey;
import org.alnovel.model.access.tokens.NFCTagPersonalizeDTO;
import org.alnovel.model.access.tokens.PersonalizeNFCTagData;
import org.alnovel.model.access.tokens.TokenActionDTO;
import org.alnovel.model.access.tokens.TokenBarcodeParams;
import org.alnovel.model.access.tokens.TokenDTO;
import org.alnovel.model.access.tokens.TokenData;
import org.alnovel.model.access.tokens.TokenDataParams;
import org.alnovel.model.access.tokens.TokenQuery;
import org.alnovel.model.access.tokens.TokenSearchData;
import org.alnovel.model.access.tokens.TokenVO;
import org.alnovel.model.access.tokens.TokensListData;
import org.alnovel.model.messaging.sms.SmsSendingException;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.security.users.OperatorServiceSecurity;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.access.TokenService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security aspects for {@link TokenService}
 * 
 */
@Security
public class TokenServiceSecurity extends CRUDServiceSecurity<TokenDTO, Token, TokenData, TokenDataParams> implements TokenService {

    /**
     * Performs the real work once checks pass; getImplementation also returns it, so the inherited
     * CRUD operations delegate here too.
     */
    @Autowired
    private TokenServiceLocal tokenService;
    /**
     * Decides whether the logged user may see users who are operators, and so their tokens.
     */
    @Autowired
    private OperatorServiceSecurity operatorServiceSecurity;
    /**
     * Used only to probe whether a token value identifies a user who can receive payments, during
     * external NFC authentication.
     */
    @Autowired
    private TransactionServiceLocal transactionService;
    /**
     * Lists per-type token permissions, either for the session (null user) or for a given user.
     */
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;

    /**
     * Token.class tells the CRUD base which entity find(...) loads.
     */
    public TokenServiceSecurity() {
        super(Token.class);
    }

    @Override
    public Long activate(final TokenActionDTO dto, final UserLocatorVO locator) {
        final TokenPrincipalType type = conversionHandler.convert(TokenPrincipalType.class, dto.getTokenType());
        // Without a locator the logged user is the target of the activation.
        BasicUser user = locator == null ? getLoggedBasicUser() : userLocatorHandler.locate(locator).getBasicUser();
        // forUserManagement is true only when the target differs from the logged user; activating
        // one's own token then uses only the member "activate" flag.
        if (!hasPermissionToActivate(user, type, !getLoggedBasicUser().equals(user))) {
            throw new PermissionDeniedException();
        }
        return tokenService.activate(dto, locator);
    }

    @Override
    public void activatePending(final Long tokenId) {
        Token token = find(tokenId);
        // Always uses the management rules (true), whoever owns the token; inside them, owners of
        // the user still fall back to their own "activate" flag.
        if (!hasPermissionToActivate(token.getUser(), token.getType(), true)) {
            throw new PermissionDeniedException();
        }
        tokenService.activatePending(tokenId);
    }

    @Override
    public void assign(@NotNull final Long tokenId, @NotNull final UserLocatorVO user) throws FrameworkException {
        Token token = find(tokenId);
        // Judged against the token's current owner, and only by the management "create" flag,
        // since hasPermissionToAssign passes no member path.
        if (!hasPermissionToAssign(token)) {
            throw new PermissionDeniedException();
        }
        tokenService.assign(tokenId, user);
    }

    @Override
    public SerializableInputStream barcode(final TokenBarcodeParams params) throws FrameworkException {
        // Delegated without any permission check in this layer.
        return tokenService.barcode(params);
    }

    @Override
    public void block(final Long tokenId) {
        Token token = find(tokenId);
        // Uses the member "block" flag when the logged user is or owns the token owner, otherwise
        // the management "block" flag.
        checkPermissionToBlock(token);
        tokenService.block(tokenId);
    }

    public void cancel(final Long tokenId) {
        // The private overload checks cancel permission before the local service cancels.
        cancel(find(tokenId));
    }

    public void cancelNFCToken(final TokenActionDTO dto) {
        QNFCToken nfc = QNFCToken.nFCToken;
        NFCTokenPrincipalType tokenType = conversionHandler.convert(NFCTokenPrincipalType.class, dto.getTokenType());
        // Finds the token by both type and value; a null result is turned into
        // EntityNotFoundException by the private cancel.
        NFCToken token = from(nfc).where(nfc.type().eq(tokenType), nfc.value.eq(dto.getTokenValue())).singleResult(nfc);
        cancel(token);
    }

    @Override
    public DeviceConfirmationVO createDeviceConfirmationForPersonalizeNFCTag(@NotNull final UserLocatorVO locator, @NotNull final TokenPrincipalTypeVO tokenTypeVO) throws FrameworkException {

        // Resolves the locator to the person being personalized; the type must convert to an NFC
        // type before the personalize check can run.
        BasicUser user = userLocatorHandler.locate(locator).getBasicUser();
        NFCTokenPrincipalType tokenType = conversionHandler.convert(NFCTokenPrincipalType.class, tokenTypeVO);
        checkPermissionToPersonalize(user, tokenType);

        return tokenService.createDeviceConfirmationForPersonalizeNFCTag(locator, tokenTypeVO);
    }

    @Override
    public SerializableInputStream deviceConfirmationBarcodeForPersonalizeNFCTag(final UserLocatorVO locator, @NotNull final TokenPrincipalTypeVO tokenTypeVO, final DeviceConfirmationBarcodeParams params) throws FrameworkException {

        // Follows the same locate, convert and personalize-check order as the other device
        // confirmation methods.
        BasicUser user = userLocatorHandler.locate(locator).getBasicUser();
        NFCTokenPrincipalType tokenType = conversionHandler.convert(NFCTokenPrincipalType.class, tokenTypeVO);
        checkPermissionToPersonalize(user, tokenType);
        return tokenService.deviceConfirmationBarcodeForPersonalizeNFCTag(locator, tokenTypeVO, params);
    }

    @Override
    public boolean doHasViewAccess(final Token token) {
        final SessionData sessionData = getSessionData();
        BasicUser loggedBasicUser = sessionData.getLoggedBasicUser();
        BasicUser user = token.getUser();
        // Guests see nothing; for an owner other than the logged user, operators are visible only
        // when operator viewing allows it, and other users only to their managers. && binds
        // tighter than ||, so each role is tested only against its own condition.
        if (sessionData.isGuest() || user != null && !user.equals(loggedBasicUser) && (user.isOperator() && !operatorServiceSecurity.canViewOperators(user.getUser()) || !user.isOperator() && !sessionData.isManagerOf(user.getUser()))) {
            return false;
        }
        // Deferred so product lookups run only in branches that need them; a missing entry for the
        // type counts as no permission.
        BooleanSupplier managerCanViewType = () -> {
            final BooleanProperties permissions = sessionData.getProducts().userManagement().getUserTokenTypes().get(token.getType());
            return permissions != null && permissions.isSet(QProductUserTokenType.productUserTokenType.view);
        };
        if (user != null) {
            // The logged user, or an owner of the token's user, needs the member "enable" flag for
            // the type rather than any view flag.
            if (user.equals(loggedBasicUser) || sessionData.isOwnerOf(user)) {
                final BooleanProperties permissions = sessionData.getProducts().member().getMyTokenTypes().get(token.getType());
                return permissions != null && permissions.isSet(QProductMyTokenType.productMyTokenType.enable);
            } else if (sessionData.isManagerOf(user)) {
                return managerCanViewType.getAsBoolean();
            } else {
                return false;
            }
        } else {
            // Tokens with no user are visible only through the management "view" flag.
            return managerCanViewType.getAsBoolean();
        }
    }

    @Override
    public FileInfo exportTokens(@NotNull final ExportFormatVO format, @NotNull final TokenQuery query) throws FrameworkException {
        // Export is limited to user managers, and the query is then narrowed to their scope.
        if (!isUserManager()) {
            throw new PermissionDeniedException();
        }
        // When checkQuery refuses, for example an admin with no accessible groups, the result is
        // null instead of an error.
        if (!checkQuery(query)) {
            return null;
        }
        return tokenService.exportTokens(format, query);
    }

    @Override
    public InitializeNFCTagData getInitializeNFCTagData() throws FrameworkException {
        InitializeNFCTagData data = tokenService.getInitializeNFCTagData();
        // Permissions are taken for the session (null user), not for any particular target.
        List<TokenPermissionsVO> perms = principalTypeService.listUserTokenPermissions((BasicUser) null);
        // Types with "create" can be initialized and types with "activate" can be personalized; a
        // permission with create=true and activate=false lands only in the first list.
        data.setInitializeTokenTypes(perms.stream().filter(p -> p.isCreate()).map(p -> p.getType()).collect(Collectors.toList()));
        data.setPersonalizeTokenTypes(perms.stream().filter(p -> p.isActivate()).map(p -> p.getType()).collect(Collectors.toList()));
        return data;
    }

    @Override
    public TokensListData getListData(final TokenPrincipalTypeVO tokenType, final UserLocatorVO locator) throws FrameworkException {
        // Checked before canViewTokenOwner, which dereferences the logged user.
        checkLoggedIn();
        BasicUser user = userLocatorHandler.locate(locator).getBasicUser();
        // A null owner passes this check.
        if (!canViewTokenOwner(user)) {
            throw new PermissionDeniedException();
        }
        TokenPrincipalType type = conversionHandler.convert(TokenPrincipalType.class, tokenType);
        TokensListData listData = tokenService.getListData(tokenType, locator);
        // Both flags are ANDed, so a capability the local service denies stays denied whatever the
        // checks here allow.
        listData.setCanCreateNew(listData.isCanCreateNew() && hasPermissionToCreateNew(user, type));
        // Management rules apply only when the target differs from the logged user, as in
        // activate.
        listData.setCanActivateNew(listData.isCanActivateNew() && hasPermissionToActivate(user, type, !getLoggedBasicUser().equals(user)));
        return listData;
    }

    @Override
    public PersonalizeNFCTagData getPersonalizeNFCTagData(final TokenPrincipalTypeVO tokenTypeVO, final UserLocatorVO locator) throws FrameworkException {
        BasicUser user = userLocatorHandler.locate(locator).getBasicUser();
        final NFCTokenPrincipalType tokenType = conversionHandler.convert(NFCTokenPrincipalType.class, tokenTypeVO);
        checkPermissionToPersonalize(user, tokenType);
        // Besides the personalize check, the target user's own permission list must contain this
        // type, matched by id, with "activate" set.
        boolean canPersonalize = principalTypeService.listUserTokenPermissions(user).stream().anyMatch(p -> tokenType.getId().equals(p.getType().getId()) && p.isActivate());
        if (!canPersonalize) {
            throw new PermissionDeniedException();
        }
        return tokenService.getPersonalizeNFCTagData(tokenTypeVO, locator);
    }

    @Override
    public TokenSearchData getSearchData(final TokenPrincipalTypeVO tokenType) throws FrameworkException {
        // Only user managers may open the search page.
        if (!isUserManager()) {
            throw new PermissionDeniedException();
        }
        TokenPrincipalType type = conversionHandler.convert(TokenPrincipalType.class, tokenType);
        TokenSearchData searchData = tokenService.getSearchData(tokenType);
        // A null user means no owner and no per-user enabling, so only the session's management
        // flags decide.
        searchData.setCreate(hasPermissionToCreateNew(null, type));
        searchData.setActivate(hasPermissionToActivate(null, type, true));
        return searchData;
    }

    /**
     * Decides whether a new user being registered into the group may get a tag of this type during
     * registration.
     */
    public boolean hasPermissionToPersonalizeAtRegistration(final UserGroup group, final NFCTokenPrincipalType type, final boolean asMember) {
        SessionData sessionData = getSessionData();
        // The group must be one the session may register into, in the given member or non-member
        // mode.
        if (!groupsHandler.getPossibleRegistrationGroups(true, asMember).contains(group)) {
            return false;
        }
        boolean isAllowedToPersonalize = false;
        // Admins, and brokers not acting as a member, use the manager flag; all other sessions
        // qualify only when they are members. For example, a broker with asMember true takes the
        // member branch.
        if (!sessionData.isAdmin() && (!sessionData.isBroker() || asMember)) {
            if (sessionData.isMember()) {
                isAllowedToPersonalize = canPersonalizeAsMember(type, sessionData);
            }
        } else {
            isAllowedToPersonalize = canPersonalizeAsManager(type, sessionData);
        }
        // The type must also be enabled for the products of the group being registered into, not
        // those of the logged user.
        return isAllowedToPersonalize && isTokenPrincipalTypeEnabled(type, productsHandler.getAccessor(group));
    }

    @Override
    public InitializeNFCTagResult initializeNFCTag(final NFCTagInitializeDTO dto) throws FrameworkException {
        final NFCTokenPrincipalType tokenType = conversionHandler.convert(NFCTokenPrincipalType.class, dto.getTokenType());
        // Initializing always needs the management "initialize" flag.
        checkPermissionToInitialize(tokenType);
        if (dto.getUser() != null) {
            final BasicUser user = userLocatorHandler.locate(dto.getUser()).getBasicUser();
            // When the tag is also bound to a user, the caller must manage that user and may
            // personalize for them.
            checkManagesUser(user);
            checkPermissionToPersonalize(user, tokenType);
        }
        return tokenService.initializeNFCTag(dto);
    }

    @Override
    public boolean isAccessible(final SessionData sessionData, final Token entity) {
        // Returns false for any session and token.
        return false;
    }

    @Override
    public void personalizeNFCTag(final NFCTagPersonalizeDTO dto) throws FrameworkException {
        NFCTokenPrincipalType tokenType = conversionHandler.convert(NFCTokenPrincipalType.class, dto.getTokenType());
        BasicUser user = userLocatorHandler.locate(dto.getUser()).getBasicUser();
        // The user locator is resolved before the check, so a locator that cannot be resolved
        // fails before any personalization happens.
        checkPermissionToPersonalize(user, tokenType);
        tokenService.personalizeNFCTag(dto);
    }

    @Override
    public void removeDeviceConfirmationForPersonalizeNFCTag(@NotNull final UserLocatorVO locator, @NotNull final TokenPrincipalTypeVO tokenTypeVO, final String deviceConfirmationId) throws FrameworkException {

        BasicUser user = userLocatorHandler.locate(locator).getBasicUser();
        NFCTokenPrincipalType tokenType = conversionHandler.convert(NFCTokenPrincipalType.class, tokenTypeVO);
        checkPermissionToPersonalize(user, tokenType);
        tokenService.removeDeviceConfirmationForPersonalizeNFCTag(locator, tokenTypeVO, deviceConfirmationId);
    }

    @Override
    public ExternalNFCTagAuthenticateData requestForExternalAuthenticate(final ExternalNFCTagAuthenticateDTO dto) throws FrameworkException {
        checkLoggedIn();
        // A request with no key type is treated as the operational key.
        final NFCTagKey keyType = ObjectHelper.defaultValue(dto.getKeyType(), NFCTagKey.OPERATIONAL_KEY);
        // No type is converted for the app master key, because that request is refused below.
        final NFCTokenPrincipalType tokenType = keyType == NFCTagKey.APP_MASTER_KEY ? null : conversionHandler.convert(NFCTokenPrincipalType.class, dto.getTokenType());
        // Each key type needs a different permission before the local service builds the
        // authentication data.
        switch (keyType) {
            case PICC_MASTER_KEY:
                // Check permission to initialize the card
                checkPermissionToInitialize(tokenType);
                break;
            case APP_MASTER_KEY:
                // This operation is not available externally
                throw new PermissionDeniedException();
            case OPERATIONAL_KEY:
                // Check permission to receive payments or personalize
                final UserLocatorVO locator = new UserLocatorVO();
                // Treats the tag value as a principal of the token type, in order to check whether
                // it identifies a user who can receive payments.
                locator.setPrincipal(dto.getTokenValue());
                locator.setPrincipalType(tokenType.getInternalName());
                try {
                    transactionService.locateForReceiving(locator);
                    // Allowed when the tag locates a receiver and the logged user may receive
                    // payments.
                    checkPermission(Permission.MY_PAYMENTS_RECEIVE);
                } catch (PermissionDeniedException | EntityNotFoundException e) {
                    // If receiving is not possible, it falls back to personalization: for the
                    // given user first, then for registration into the given group, and finally
                    // for the session alone.
                    if (dto.getUser() != null) {
                        checkPermissionToPersonalize(getUser(dto.getUser()), tokenType);
                    } else if (dto.getGroup() != null) {
                        checkPermissionToPersonalizeAtRegistration(conversionHandler.convert(UserGroup.class, dto.getGroup()), tokenType, dto.isAsMember());
                    } else {
                        checkPermissionToPersonalize(null, tokenType);
                    }
                }
                break;
            default:
                // Reached only for a key constant that none of the cases above handle.
                throw new IllegalArgumentException("Unknown NFC key type: " + keyType);
        }
        return tokenService.requestForExternalAuthenticate(dto);
    }

    @Override
    public void requestNewOTPForPersonalizeNFCTag(final UserLocatorVO locator, final TokenPrincipalTypeVO tokenTypeVO, final SendMedium medium) throws FrameworkException, SmsSendingException {

        BasicUser user = userLocatorHandler.locate(locator).getBasicUser();
        NFCTokenPrincipalType tokenType = conversionHandler.convert(NFCTokenPrincipalType.class, tokenTypeVO);
        // Without a personalize permission, no OTP is sent.
        checkPermissionToPersonalize(user, tokenType);
        tokenService.requestNewOTPForPersonalizeNFCTag(locator, tokenTypeVO, medium);
    }

    @Override
    public Page<TokenVO> search(final TokenQuery query) throws FrameworkException, QueryParseException {
        // Same gate as export; a refused query yields an empty page.
        if (!isUserManager()) {
            throw new PermissionDeniedException();
        }
        if (!checkQuery(query)) {
            return PageImpl.empty();
        }
        return tokenService.search(query);
    }

    @Override
    public void setActivationDeadline(@NotNull final Long tokenId, final DateTime date) throws FrameworkException {
        Token token = find(tokenId);
        // Changing dates uses only the management "changeDates" flag, even for the token's own
        // user.
        if (!hasPermissionToChangeDates(token)) {
            throw new PermissionDeniedException();
        }
        tokenService.setActivationDeadline(tokenId, date);
    }

    @Override
    public void setExpiryDate(@NotNull final Long tokenId, final DateTime date) throws FrameworkException {
        Token token = find(tokenId);
        // Same rule as setActivationDeadline.
        if (!hasPermissionToChangeDates(token)) {
            throw new PermissionDeniedException();
        }
        tokenService.setExpiryDate(tokenId, date);
    }

    @Override
    public void unblock(final Long tokenId) {
        Token token = find(tokenId);
        // Uses the member "unblock" flag for own or owned users' tokens, otherwise the management
        // flag.
        if (!hasPermissionToUnblock(token)) {
            throw new PermissionDeniedException();
        }
        tokenService.unblock(tokenId);
    }

    @Override
    public DeviceConfirmationVO viewDeviceConfirmationForPersonalizeNFCTag(@NotNull final UserLocatorVO locator, @NotNull final TokenPrincipalTypeVO tokenTypeVO, final String deviceConfirmationId) throws FrameworkException {

        BasicUser user = userLocatorHandler.locate(locator).getBasicUser();
        NFCTokenPrincipalType tokenType = conversionHandler.convert(NFCTokenPrincipalType.class, tokenTypeVO);
        checkPermissionToPersonalize(user, tokenType);
        return tokenService.viewDeviceConfirmationForPersonalizeNFCTag(locator, tokenTypeVO, deviceConfirmationId);
    }

    @Override
    protected void checkCreateNew(final TokenDataParams params) {
        TokenPrincipalType type = conversionHandler.convert(TokenPrincipalType.class, params.getType());
        // A null user means creating an unassigned token, which is judged only by management
        // flags.
        BasicUser user = conversionHandler.convert(BasicUser.class, params.getUser());
        if (!hasPermissionToCreateNew(user, type)) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    protected void customizeData(final TokenData data) {
        TokenDTO dto = data.getDto();
        // The type is reloaded by id so the checks work on the entity, not on the DTO.
        TokenPrincipalType type = find(TokenPrincipalType.class, dto.getType().getId());
        Token token = null;
        BasicUser user = null;
        // Flags for existing tokens are narrowed against the stored token and its owner.
        if (!dto.isTransient()) {
            token = find(Token.class, dto.getId());
            user = token.getUser();
            data.setCanBlock(data.isCanBlock() && hasPermissionToBlock(token));
            data.setCanCancel(data.isCanCancel() && hasPermissionToCancel(token));
            data.setCanChangeActivationDeadline(data.isCanChangeActivationDeadline() && hasPermissionToChangeDates(token));
            data.setCanChangeExpiryDate(data.isCanChangeExpiryDate() && hasPermissionToChangeDates(token));
            data.setCanUnblock(data.isCanUnblock() && hasPermissionToUnblock(token));
        } else {
            // For a new token the owner comes from the DTO, which may be null.
            user = conversionHandler.convert(BasicUser.class, data.getDto().getUser());
        }
        // Activation is checked as management for the token's owner.
        data.setCanActivate(data.isCanActivate() && hasPermissionToActivate(user, type, true));
        // Set directly from the permission check, ignoring the value the local service chose.
        data.setCanCreate(hasPermissionToCreateNew(user, type));
    }

    /**
     * Manage access is granted when the caller may create unassigned tokens of this type, or may
     * change this token's dates.
     */
    @Override
    protected boolean doHasManageAccess(final Token entity) {
        // Allows changing the activation deadline and the expiry date
        return hasPermissionToCreateNew(null, entity.getType()) || hasPermissionToChangeDates(entity);
    }

    @Override
    protected CRUDServiceLocal<Token, TokenDTO, TokenData, TokenDataParams> getImplementation() {
        // Makes the inherited CRUD operations delegate to the local token service.
        return tokenService;
    }

    @Override
    protected void onBeforeSave(final TokenDTO dto, final Token entity) {
        BasicUser user = conversionHandler.convert(BasicUser.class, dto.getUser());
        // An owner change on an existing entity needs assign permission; new (transient) entities
        // skip this check.
        if (!ObjectHelper.equalsOrBothNull(user, entity.getUser())) {
            if (!dto.isTransient() && !hasPermissionToAssign(entity)) {
                throw new PermissionDeniedException();
            }
        }
        Date expiryDate = toDate(dto.getExpiryDate());
        // The date is compared only when the entity already has one; if the stored expiry is null,
        // a new expiry set in the DTO is not checked here.
        if (entity.getExpiryDate() != null && !entity.getExpiryDate().equals(expiryDate)) {
            if (!hasPermissionToChangeDates(entity)) {
                throw new PermissionDeniedException();
            }
        }
        Date activationDeadline = toDate(dto.getActivationDeadline());
        // Same rule as the expiry date, applied to the activation deadline.
        if (entity.getActivationDeadline() != null && !entity.getActivationDeadline().equals(activationDeadline)) {
            if (!hasPermissionToChangeDates(entity)) {
                throw new PermissionDeniedException();
            }
        }
    }

    private void cancel(final Token token) {
        // Covers lookups that found nothing, such as cancelNFCToken with an unknown value.
        if (token == null) {
            throw new EntityNotFoundException(Token.class);
        }
        checkPermissionToCancel(token);
        tokenService.cancel(token);
    }

    private boolean canPersonalizeAsManager(final NFCTokenPrincipalType type, final SessionData sessionData) {
        // Reads the management "personalize" flag for the type.
        return sessionData.getProducts().userManagement().getUserTokenTypes().get(type).isSet(QProductTokenType.productTokenType.personalize);
    }

    private boolean canPersonalizeAsMember(final NFCTokenPrincipalType type, final SessionData sessionData) {
        // Members qualify when the type is in their product's activatable user token types.
        return sessionData.getProducts().member().getActivateUserTokenTypes().contains(type);
    }

    private boolean canViewTokenOwner(final BasicUser tokenOwner) {
        SessionData sessionData = getSessionData();
        // A null owner and the logged user are always allowed; others follow the same operator or
        // manager rule as doHasViewAccess, without its guest check.
        if (tokenOwner != null && !sessionData.getLoggedBasicUser().equals(tokenOwner) && (tokenOwner.isOperator() && !operatorServiceSecurity.canViewOperators(tokenOwner.getUser()) || !tokenOwner.isOperator() && !sessionData.isManagerOf(tokenOwner.getUser()))) {
            return false;
        }
        return true;
    }

    /**
     * This and the following check methods turn the matching hasPermission result into
     * PermissionDeniedException.
     */
    private void checkPermissionToBlock(final Token token) {
        if (!hasPermissionToBlock(token)) {
            throw new PermissionDeniedException();
        }
    }

    private void checkPermissionToCancel(final Token token) {
        if (!hasPermissionToCancel(token)) {
            throw new PermissionDeniedException();
        }
    }

    private void checkPermissionToInitialize(final NFCTokenPrincipalType tokenType) {
        if (!hasPermissionToInitialize(tokenType)) {
            throw new PermissionDeniedException();
        }
    }

    private void checkPermissionToPersonalize(final BasicUser user, final NFCTokenPrincipalType tokenType) {
        if (!hasPermissionToPersonalize(user, tokenType)) {
            throw new PermissionDeniedException();
        }
    }

    private void checkPermissionToPersonalizeAtRegistration(final UserGroup group, final NFCTokenPrincipalType tokenType, final boolean asMember) {
        if (!hasPermissionToPersonalizeAtRegistration(group, tokenType, asMember)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Check wether the query can be made, and possibly adjusts it
     */
    private boolean checkQuery(final TokenQuery query) {
        // Brokers and admins have their query rewritten in place, so the local service searches
        // only their scope.
        TokenPrincipalType type = conversionHandler.convert(TokenPrincipalType.class, query.getType());
        final SessionData sessionData = getSessionData();
        if (sessionData.isBroker()) {
            // Brokers can view only their brokered users
            query.setGroups(null);
            // Brokers are limited to users they broker, with any group filter removed.
            query.setBrokers(CollectionHelper.asSet(new UserVO(sessionData.getLoggedUser().getId())));
        } else if (sessionData.isAdmin()) {
            // Admins can view only their allowed groups
            Collection<Group> allowedGroups = groupsHandler.accessibles().groups().items();
            if (CollectionHelper.isEmpty(allowedGroups)) {
                return false;
            }
            Set<Group> paramGroups = groupsHandler.flattenVOs(query.getGroups());
            // Requested groups are narrowed by PermissionHelper.applyAllowed against the
            // accessible groups.
            allowedGroups = PermissionHelper.applyAllowed(paramGroups, allowedGroups);
            query.setGroups(conversionHandler.convertSet(BasicGroupVO.class, allowedGroups));
        } else {
            // Other roles, for example plain members, cannot search.
            return false;
        }
        // Requires the management "view" flag for the type, through the unassigned-owner path of
        // hasPermissionFor.
        if (!hasPermissionToView(type)) {
            throw new PermissionDeniedException();
        }
        // Each broker named in the query, and the specific user if any, must be managed by the
        // caller.
        CollectionHelper.orEmpty(query.getBrokers()).forEach(this::checkManagesUser);
        if (query.getUser() != null) {
            User user = conversionHandler.convert(User.class, query.getUser());
            checkManagesUser(user);
        }
        return true;
    }

    private ProductsAccessor getProductsAccessor(BasicUser user) {
        // Without a user there is no accessor, so the token type is considered enabled
        return user == null ? null : productsHandler.getAccessor(user);
    }

    /**
     * Chooses between a member permission path and a management path. The member path applies when
     * the logged user is the owner or owns the owner. A null myPath always denies in that branch,
     * e.g. hasPermissionToChangeDates refuses a member on their own token. With no owner,
     * isUserManager is required; otherwise the caller must manage the owner. Either branch then
     * needs the path set for the type.
     */
    private boolean hasPermissionFor(final Path<Boolean> myPath, final Path<Boolean> userPath, final BasicUser tokenOwner, final TokenPrincipalType tokenType) {
        final SessionData sessionData = getSessionData();
        // Must run before the logged user is dereferenced below.
        checkLoggedIn();
        boolean isTokenOwner = sessionData.getLoggedBasicUser().equals(tokenOwner);
        boolean hasTokenOwner = tokenOwner != null;
        if (isTokenOwner || hasTokenOwner && sessionData.isOwnerOf(tokenOwner)) {
            return myPath != null && sessionData.getProducts().member().getMyTokenTypes().get(tokenType).isSet(myPath);
        } else {
            return (!hasTokenOwner ? sessionData.isUserManager() : sessionData.isManagerOf(tokenOwner)) && sessionData.getProducts().userManagement().getUserTokenTypes().get(tokenType).isSet(userPath);
        }
    }

    private boolean hasPermissionToActivate(final BasicUser user, final TokenPrincipalType tokenType, final boolean forUserManagement) {
        final SessionData sessionData = getSessionData();
        // Reads the member "activate" flag; evaluated only in the branches that need it.
        Supplier<Boolean> canActivateMyCheck = () -> sessionData.getProducts().member().getMyTokenTypes().get(tokenType).isSet(QProductMyTokenType.productMyTokenType.activate);
        if (forUserManagement) {
            // With no user, being any user manager suffices; otherwise the session must manage
            // that user.
            boolean manages = user == null ? sessionData.isUserManager() : sessionData.manages(user);
            if (manages && isTokenPrincipalTypeEnabled(tokenType, getProductsAccessor(user))) {
                // Owners of the user are judged by their own "activate" flag even in management
                // mode.
                if (user != null && sessionData.isOwnerOf(user)) {
                    return canActivateMyCheck.get();
                } else {
                    return getProducts().userManagement().getUserTokenTypes().get(tokenType).isSet(QProductTokenType.productTokenType.activate);
                }
            } else {
                return false;
            }
        } else {
            // Outside management, only the logged user or no user qualifies, and then only by the
            // member "activate" flag.
            return (user == null || sessionData.getLoggedBasicUser().equals(user)) && canActivateMyCheck.get();
        }
    }

    private boolean hasPermissionToAssign(final Token token) {
        // Management "create" only; the null member path denies owners.
        return hasPermissionFor(null, QProductUserTokenType.productUserTokenType.create, token.getUser(), token.getType());
    }

    private boolean hasPermissionToBlock(final Token token) {
        // Own tokens use the member "block" flag and managed users' tokens use the management
        // "block" flag.
        return hasPermissionFor(QProductMyTokenType.productMyTokenType.block, QProductTokenType.productTokenType.block, token.getUser(), token.getType());
    }

    private boolean hasPermissionToCancel(final BasicUser user, final TokenPrincipalType tokenType) {
        return hasPermissionFor(QProductMyTokenType.productMyTokenType.cancel, QProductTokenType.productTokenType.cancel, user, tokenType);
    }

    private boolean hasPermissionToCancel(final Token token) {
        TokenPrincipalType tokenType = token.getType();
        // NFC device tokens can be cancelled only by their own user; other types follow the usual
        // cancel flags.
        return ((!tokenType.getTokenType().isNFCDevice() || getLoggedBasicUser().equals(token.getUser())) && hasPermissionToCancel(token.getUser(), tokenType));
    }

    private boolean hasPermissionToChangeDates(final Token token) {
        // Management "changeDates" only; the null member path denies owners.
        return hasPermissionFor(null, QProductUserTokenType.productUserTokenType.changeDates, token.getUser(), token.getType());
    }

    private boolean hasPermissionToCreateNew(final BasicUser user, final TokenPrincipalType type) {
        // A given user must be manageable and have the type enabled; with no user, the enable
        // check passes.
        if (user != null && !canManage(user) || !isTokenPrincipalTypeEnabled(type, getProductsAccessor(user))) {
            return false;
        }
        // The owner is passed as null, so the management "create" flag and isUserManager decide,
        // even when a user was given.
        return hasPermissionFor(null, QProductUserTokenType.productUserTokenType.create, null, type);
    }

    private boolean hasPermissionToInitialize(final NFCTokenPrincipalType tokenType) {
        // Initialization is judged for an unassigned token, so only user managers with the flag
        // qualify.
        return hasPermissionFor(null, QProductUserTokenType.productUserTokenType.initialize, null, tokenType);
    }

    private boolean hasPermissionToPersonalize(final BasicUser user, final NFCTokenPrincipalType type) {
        SessionData sessionData = getSessionData();
        Supplier<Boolean> selfCheck = () -> sessionData.getProducts().member().getMyTokenTypes().get(type).isSet(QProductTokenType.productTokenType.personalize);
        if (user == null) {
            // With no user, managers use the management flag; other sessions use member activation
            // or their own personalize flag.
            return sessionData.isUserManager() ? canPersonalizeAsManager(type, sessionData) : canPersonalizeAsMember(type, sessionData) || selfCheck.get();
        }
        boolean isAllowedToPersonalize = false;
        // Manage covers both managers and the user's owner; managers use the management flag, and
        // owners use their own flag.
        if (sessionData.manages(user)) {
            isAllowedToPersonalize = sessionData.isManagerOf(user) ? canPersonalizeAsManager(type, sessionData) : selfCheck.get();
        } else if (sessionData.relatesTo(user)) {
            isAllowedToPersonalize = canPersonalizeAsMember(type, sessionData);
        }
        // Finally, the type must be enabled for the target user's products.
        return isAllowedToPersonalize && isTokenPrincipalTypeEnabled(type, getProductsAccessor(user));
    }

    private boolean hasPermissionToUnblock(final Token token) {
        return hasPermissionFor(QProductMyTokenType.productMyTokenType.unblock, QProductTokenType.productTokenType.unblock, token.getUser(), token.getType());
    }

    private boolean hasPermissionToView(final TokenPrincipalType type) {
        // The owner is passed as null, so only user managers with the management "view" flag pass.
        return hasPermissionFor(null, QProductUserTokenType.productUserTokenType.view, null, type);
    }

    private boolean isTokenPrincipalTypeEnabled(final TokenPrincipalType type, ProductsAccessor accessor) {
        // A null accessor (no target user) counts as enabled; otherwise the user's member "enable"
        // flag for the type decides.
        return accessor == null || accessor.member().getMyTokenTypes().get(type).isSet(QProductMyTokenType.productMyTokenType.enable);
    }
}
