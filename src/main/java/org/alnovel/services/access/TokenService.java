/*
 * Extends the CRUD contract for tokens, with TokenDataParams as its third type argument. It adds
 * token lifecycle actions, NFC tag initialization and personalization, and search and export.
 * Single-token actions such as activatePending, assign, block, cancel, unblock and the date
 * setters take the token's Long id, while activate and cancelNFCToken take a TokenActionDTO. Every
 * method for NFC personalization takes a user locator and a TokenPrincipalTypeVO: getting the
 * personalization data, creating, viewing, drawing a barcode for and removing a device
 * confirmation, and requesting an OTP.
 */
package org.alnovel.services.access;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.QueryParseException;
import org.alnovel.model.access.InvalidTokenException;
import org.alnovel.model.access.MaxTokenActivationAttemptsException;
import org.alnovel.model.access.TokenAlreadyInUseException;
import org.alnovel.model.access.devices.DeviceConfirmationBarcodeParams;
import org.alnovel.model.access.devices.DeviceConfirmationVO;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.access.tokens.ExternalNFCTagAuthenticateDTO;
import org.alnovel.model.access.tokens.ExternalNFCTagAuthenticateData;
import org.alnovel.model.access.tokens.InitializeNFCTagData;
import org.alnovel.model.access.tokens.InitializeNFCTagResult;
import org.alnovel.model.access.tokens.NFCTagInitializeDTO;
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
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.Page;

/**
 * Service for managing tokens, including NFC tags and devices.
 */
public interface TokenService extends CRUDService<TokenDTO, TokenData, TokenDataParams> {

    /**
     * activate returns a Long and declares MaxTokenActivationAttemptsException and
     * InvalidTokenException, but not FrameworkException.
     */
    Long activate(TokenActionDTO dto, UserLocatorVO userLocatorVO) throws MaxTokenActivationAttemptsException, InvalidTokenException;

    void activatePending(Long id);

    void assign(Long id, UserLocatorVO userLocatorVO) throws FrameworkException;

    SerializableInputStream barcode(TokenBarcodeParams params) throws FrameworkException;

    /**
     * block, cancel and unblock take only the id and declare no checked exception.
     */
    void block(Long id);

    void cancel(Long id);

    void cancelNFCToken(TokenActionDTO dto);

    /**
     * The device confirmation methods for personalization share the user locator and token type
     * parameters. view and remove also take the confirmation id as a String, the same id type
     * DeviceConfirmationService uses.
     */
    DeviceConfirmationVO createDeviceConfirmationForPersonalizeNFCTag(UserLocatorVO userLocatorVO, TokenPrincipalTypeVO tokenType) throws FrameworkException;

    SerializableInputStream deviceConfirmationBarcodeForPersonalizeNFCTag(UserLocatorVO userLocatorVO, TokenPrincipalTypeVO tokenType, DeviceConfirmationBarcodeParams params) throws FrameworkException;

    /**
     * Returns a FileInfo for the chosen export format and query, using the same TokenQuery type as
     * search.
     */
    FileInfo exportTokens(ExportFormatVO format, TokenQuery query) throws FrameworkException;

    InitializeNFCTagData getInitializeNFCTagData() throws FrameworkException;

    TokensListData getListData(TokenPrincipalTypeVO tokenType, UserLocatorVO userLocatorVO) throws FrameworkException;

    PersonalizeNFCTagData getPersonalizeNFCTagData(TokenPrincipalTypeVO tokenType, UserLocatorVO userLocatorVO) throws FrameworkException;

    TokenSearchData getSearchData(TokenPrincipalTypeVO tokenType) throws FrameworkException;

    /**
     * Both initializeNFCTag and personalizeNFCTag may throw TokenAlreadyInUseException.
     */
    InitializeNFCTagResult initializeNFCTag(NFCTagInitializeDTO dto) throws FrameworkException, TokenAlreadyInUseException;

    void personalizeNFCTag(NFCTagPersonalizeDTO dto) throws FrameworkException, TokenAlreadyInUseException;

    void removeDeviceConfirmationForPersonalizeNFCTag(UserLocatorVO userLocatorVO, TokenPrincipalTypeVO tokenType, String confirmationId) throws FrameworkException;

    ExternalNFCTagAuthenticateData requestForExternalAuthenticate(ExternalNFCTagAuthenticateDTO dto) throws FrameworkException;

    void requestNewOTPForPersonalizeNFCTag(UserLocatorVO userLocatorVO, TokenPrincipalTypeVO tokenType, SendMedium medium) throws FrameworkException, SmsSendingException;

    /**
     * Besides FrameworkException, search may throw QueryParseException.
     */
    Page<TokenVO> search(TokenQuery query) throws FrameworkException, QueryParseException;

    /**
     * The deadline and expiry setters each take a DateTime for the token with the given id.
     */
    void setActivationDeadline(Long id, DateTime activationDeadline) throws FrameworkException;

    void setExpiryDate(Long id, DateTime expiryDate) throws FrameworkException;

    void unblock(Long id);

    DeviceConfirmationVO viewDeviceConfirmationForPersonalizeNFCTag(UserLocatorVO userLocatorVO, TokenPrincipalTypeVO tokenType, String confirmationId) throws FrameworkException;

}
