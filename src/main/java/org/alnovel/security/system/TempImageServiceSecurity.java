/*
 * Decides who may create or list temporary images before the local temp image service handles
 * them. An image with an owner can be managed only when that owner matches the logged user or the
 * "tempOwner" attribute of the current invocation context; an ownerless image only by a guest
 * session. checkCreateNew branches on the image target: guests are limited to user registration
 * and custom values, only when the configuration allows a positive number of guest temp images,
 * and custom values must belong to registration fields. Logged-in users instead need a permission
 * specific to each target. list reuses that creation check, so listing is gated exactly like
 * creating.
 */
package org.alnovel.security.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import java.util.List;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.RegistrationWizard;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QProductMyProfileField;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.TempImageServiceLocal;
import org.alnovel.impl.users.ProductAccessor;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.NewTempImageParams;
import org.alnovel.model.system.images.TempImageTarget;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.security.Security;
import org.alnovel.security.users.ContactInfoServiceSecurity;
import org.alnovel.services.system.TempImageService;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class TempImageServiceSecurity extends BaseImageServiceSecurity<TempImage, NewTempImageParams> implements TempImageService {
    
    @Autowired
    private TempImageServiceLocal tempImageService;
    @Autowired
    private RawFileServiceSecurity tempFileServiceSecurity;
    @Autowired
    private ContactInfoServiceSecurity contactInfoServiceSecurity;
    
    public TempImageServiceSecurity() {
        super(TempImage.class);
    }

    @Override
    public boolean hasManageAccess(final TempImage image) {
        SessionData sessionData = getSessionData();
        if (image.getByUser() != null) {
            // The owner is compared against both candidates; the context attribute covers a temp
            // owner that isn't the logged user.
            return ObjectHelper.isOneOf(image.getByUser(), sessionData.getLoggedUser(), InvocationContext.get().getAttribute("tempOwner"));
        } else {
            // Ownerless images can be managed only from a guest session; a logged-in user gets
            // false.
            return sessionData.isGuest();
        }
    }
    
    @Override
    public List<ImageVO> list(final NewTempImageParams params) throws FrameworkException {
        // Listing needs the same rights as creating, and the check also runs the local
        // pre-processing on the params.
        checkCreateNew(params);
        return tempImageService.list(params);
    }
    
    @Override
    protected void checkCreateNew(final NewTempImageParams params) {
        // Pre-processing by the local service happens before any of the params are read below.
        tempImageService.preProcess(params);
        SessionData sessionData = getSessionData();
        TempImageTarget target = params.getTarget();
        if (sessionData.isGuest()) {
            // Guests may only target user registration or custom values; any other target,
            // including null, is denied.
            if (target != TempImageTarget.USER_REGISTRATION && target != TempImageTarget.CUSTOM_VALUE) {
                throw new PermissionDeniedException();
            }
            ConfigurationAccessor configuration = sessionData.getConfiguration();
            int max = configuration.getMaxGuestTempImages();
            // A limit of zero or less disables guest temp images entirely; the limit itself isn't
            // compared to any count here.
            if (max <= 0) {
                throw new PermissionDeniedException();
            }
            
            if (target == TempImageTarget.CUSTOM_VALUE) {            
                CustomField<?, ?, ?> customField = customFieldValueHandler.getCustomField(params.getCustomField());
                // Check that it's a registered custom field / profile image
                if (customField == null || (!(customField instanceof UserCustomField) && (!(customField instanceof CustomWizardField) || 
                    !(((CustomWizardField) customField).getWizard() instanceof RegistrationWizard)))) {
                    // Reached for a null field, a field that is neither a user custom field nor a
                    // wizard field, or a wizard field whose wizard isn't a registration wizard.
                    throw new PermissionDeniedException();
                }
                if (customField instanceof UserCustomField) {
                    UserCustomField profileField = (UserCustomField) customField;
                    // Check that registration for this field is possible for some group
                    BooleanPath registration = QProductMyProfileField.productMyProfileField.editableAtRegistration;
                    // Set as soon as one possible initial group's product allows editing either
                    // the profile image or this field at registration; with no possible initial
                    // groups the loop never runs and access is denied.
                    boolean ok = false;
                    for (UserGroup group : configuration.getPossibleInitialGroups()) {
                        ProductAccessor product = productsHandler.getAccessor(group).product();
                        if (product.getMyProfileFields().isSet(BasicProfileField.IMAGE, (Path) registration) || (profileField != null && product.getMyProfileFields().isSet(profileField, (Path) registration))) {
                            ok = true;
                            break;
                        }
                    }
                    if (ok) {
                        // User custom fields end the check here; wizard fields continue to the
                        // wizard check below.
                        return;
                    } else {
                        throw new PermissionDeniedException();
                    }
                }
                if (!(customField instanceof CustomWizardField)) {
                    throw new PermissionDeniedException();
                }
                CustomWizard wizard = ((CustomWizardField) customField).getWizard();
                // Being a registration wizard isn't enough: the wizard must equal one of the three
                // configured registration wizards (large, medium or small screen), otherwise
                // access is denied.
                if (!wizard.equals(configuration.getLargeScreenRegistrationWizard()) && !wizard.equals(configuration.getMediumScreenRegistrationWizard()) && !wizard.equals(configuration.getSmallScreenRegistrationWizard())) {
                    throw new PermissionDeniedException();
                }
            }            
        } else {
            // Resolves the user named in the params, or the current user when none is given, for
            // the user-specific targets below.
            BasicUser user = userLocatorHandler.toBasicUserOrCurrent(params.getUser());
            switch (params.getTarget()) {
                case USER_REGISTRATION:
                    checkPermission(Permission.USERS_REGISTER);
                    break;
                case ADVERTISEMENT:
                    // Combines the user-level ad and web shop manage permissions with their "my"
                    // equivalents, evaluated against the resolved user.
                    permission(user.getUser()).user(Permission.USER_ADS_MANAGE, Permission.USER_WEB_SHOP_MANAGE).my(Permission.MY_ADS_MANAGE, Permission.MY_WEB_SHOP_MANAGE).check();
                    break;
                case CUSTOM_VALUE:
                    CustomField<?, ?, ?> customField = customFieldValueHandler.getCustomField(params.getCustomField());
                    // Custom field uploads by logged-in users follow the same rules as new temp
                    // files for that field.
                    tempFileServiceSecurity.checkPermissionForNewTemp(customField);
                    break;
                case AD_CATEGORY:
                    checkPermission(Permission.AD_CONFIGURATION_MANAGE);
                    break;
                case USER_PROFILE:
                    // Uploading a profile image requires that the resolved user's IMAGE profile
                    // field is editable by the caller.
                    if (!profileFieldHandler.isAllowed(user, BasicProfileField.IMAGE, ProfileFieldAction.EDIT)) {
                        throw new PermissionDeniedException();
                    }
                    break;
                case CONTACT_INFO:
                    if (!contactInfoServiceSecurity.canManageContactInfosOf(user.getUser())) {
                        throw new PermissionDeniedException();
                    }
                    break;
                case VOUCHER_TYPE:
                    checkPermission(Permission.VOUCHER_TYPES_MANAGE);
                    break;
                case OIDC_CLIENT:
                    checkPermission(Permission.OIDC_CLIENTS_MANAGE);
                    break;
                case IDENTITY_PROVIDER:
                    checkPermission(Permission.SYSTEM_CONFIGURATION_MANAGE);
                    break;
                // Any target not listed above needs no further check.
                default:
            }
        }
    }
    
    @Override
    protected TempImageServiceLocal getImplementation() {
        return tempImageService;
    }
    
}
