package org.alnovel.impl.access;

import java.util.List;

import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.access.BuiltInPrincipalType;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.CustomFieldPrincipalType;
import org.alnovel.entities.access.NFCTokenPrincipalType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.access.principaltypes.PrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.PrincipalTypeData;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.TokenPermissionsVO;
import org.alnovel.model.access.principaltypes.TokenType;
import org.alnovel.services.access.PrincipalTypeService;

/**
 * Local service over principal types. It adds CRUD and accessors for the built-in types: username,
 * e-mail, mobile phone, account number and trusted device. It also lists types by nature, token
 * type, configuration and login, and reports per-user or per-group token permissions. Both
 * listForLogin methods return types ordered by authentication priority, the same order sort
 * applies, so the list order is meaningful and should not be changed by callers.
 */
public interface PrincipalTypeServiceLocal extends
        PrincipalTypeService,
        CRUDServiceLocal<PrincipalType, PrincipalTypeDTO, PrincipalTypeData, PrincipalTypeNature> {

    /**
     * Looks up a principal type by internal name within the given network. load(String) is
     * documented for built-in types by name alone and takes no network.
     */
    PrincipalType find(String internalName, Network network);

    /**
     * Load a built-in type for the account number
     */
    BuiltInPrincipalType getAccountNumber();

    /**
     * Get a custom field principal type
     */
    CustomFieldPrincipalType getCustomField(UserCustomField field);

    /**
     * Load a built-in type for the e-mail
     */
    BuiltInPrincipalType getEmail();

    /**
     * Loads a built-in type for the mobile phone
     */
    BuiltInPrincipalType getMobilePhone();

    /**
     * Get the NFC master key used to emulate the PICC authentication mechanism
     */
    byte[] getPiccMasterKey(NFCTokenPrincipalType principalType);

    /**
     * Load a built-in type for the trusted device
     */
    BuiltInPrincipalType getTrustedDevice();

    /**
     * Loads a built-in type for the username
     */
    BuiltInPrincipalType getUsername();

    /**
     * Lists the existing access client principal types
     */
    List<AccessClientPrincipalType> listAccessClients();

    /**
     * Lists all principal types
     */
    List<PrincipalType> listAll();

    /**
     * Lists the principal types for the given natures
     */
    List<PrincipalType> listByNatures(PrincipalTypeNature... natures);

    /**
     * Lists principal types by type
     */
    List<TokenPrincipalType> listByType(TokenType type);

    /**
     * List token types which are enabled on the token configurations
     */
    List<TokenPrincipalType> listEnabledTokenTypes(BasicUser basicUser);

    /**
     * Lists the principal types assigned to the given configuration
     */
    List<PrincipalType> listForConfiguration(ConfigurationAccessor config, Channel channel, PrincipalTypeContext context);

    /**
     * List the principal types available for login, <i>ordered by authentication priority</i>
     */
    List<PrincipalType> listForLogin();

    /**
     * List the principal types available for login in the given channel configuration, <i>ordered by authentication priority</i>
     */
    List<PrincipalType> listForLogin(ChannelConfiguration channel);

    /**
     * Lists the token types available for a given user. I.e: the ones in the same network and config that has token types
     */
    List<TokenPermissionsVO> listUserTokenPermissions(BasicUser basicUser);

    /**
     * Lists the token types and permissions for all users in the given group
     */
    List<TokenPermissionsVO> listUserTokenPermissions(UserGroup group, boolean includeExpired);

    /**
     * Lists the existing access client principal types the given user can see
     */
    List<AccessClientPrincipalType> listVisibleAccessClients(User user);

    /**
     * Load the built in principal type with the given internal name
     */
    PrincipalType load(String name);

    /**
     * Sort the given principal types by priority
     */
    void sort(List<PrincipalType> principalTypes);

}
