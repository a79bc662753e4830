/*
 * Decides who may view and manage a user's contact information, then delegates to the local
 * service. Two gates combine. The user's product must allow at least one contact info, and the
 * session must either relate to the user (for viewing) or be granted the manage permission chain
 * (for managing). The entity-level checks and the create check all resolve the owning user and
 * apply these same private helpers, so a change to a helper affects every path.
 */
package org.alnovel.security.users;

import org.alnovel.entities.users.ContactInfo;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.ContactInfoServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.users.contactinfos.ContactInfoDTO;
import org.alnovel.model.users.contactinfos.ContactInfoData;
import org.alnovel.model.users.contactinfos.ContactInfoListData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.ContactInfoService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class ContactInfoServiceSecurity extends CRUDServiceSecurity<ContactInfoDTO, ContactInfo, ContactInfoData, UserLocatorVO> implements ContactInfoService {

    @Autowired
    private ContactInfoServiceLocal contactInfoService;

    public ContactInfoServiceSecurity() {
        super(ContactInfo.class);
    }

    /**
     * Requires contact info to be enabled for the user and the permission chain to be granted;
     * my() is given no permission argument here.
     */
    public boolean canManageContactInfosOf(final User user) {
        return isContactInfoEnabled(user) && permission(user).user(Permission.USER_CONTACT_INFO_MANAGE).my().granted();
    }

    @Override
    public boolean doHasViewAccess(final ContactInfo contactInfo) {
        return canViewContactInfosOf(contactInfo.getUser());
    }

    @Override
    public ContactInfoListData getContactInfoListData(final UserLocatorVO locator, final boolean includeCustomOperations) throws FrameworkException {
        final User user = conversionHandler.convert(User.class, locator);
        // Viewing the list applies only the view rule, not manage rights.
        if (!canViewContactInfosOf(user)) {
            throw new PermissionDeniedException();
        }
        return contactInfoService.getContactInfoListData(locator, includeCustomOperations);
    }

    @Override
    public boolean isAccessible(final SessionData sessionData, final ContactInfo contactInfo) {
        // Only needs the session to relate to the owner; the product limit is not consulted here.
        return sessionData.relatesTo(contactInfo.getUser());
    }

    @Override
    protected void checkCreateNew(final UserLocatorVO locator) {
        final User user = conversionHandler.convert(User.class, locator);
        if (!canManageContactInfosOf(user)) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    protected boolean doHasManageAccess(final ContactInfo contactInfo) {
        final User user = contactInfo.getUser();
        return canManageContactInfosOf(user);
    }

    @Override
    protected ContactInfoServiceLocal getImplementation() {
        return contactInfoService;
    }

    private boolean canViewContactInfosOf(final User user) {
        return isContactInfoEnabled(user) && getSessionData().relatesTo(user);
    }

    private boolean isContactInfoEnabled(final User user) {
        // The user's product accessor supplies the maximum number of contact infos. For example,
        // max 0 gives false and turns off both view and manage, while max 1 gives true.
        final int max = productsHandler.getAccessor(user).member().getMaxContactInfos();
        return max > 0;
    }
}
