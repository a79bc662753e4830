/*
 * Enforces who may give, view, search and count references between users before delegating to the
 * local reference service. View decisions share one three-way rule. A party to the reference is
 * checked against the receive and give permissions. A member who cannot manage the user needs the
 * general view permission. Anyone else needs the manage permission and must be able to manage the
 * user. Creation resolves the giving user, falling back to the logged user, and the search data
 * gets editing and giving flags added on top of what the local service returns.
 */
package org.alnovel.security.users;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.users.GeneralReference;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.GeneralReferenceServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.users.references.GeneralReferenceDTO;
import org.alnovel.model.users.references.GeneralReferenceData;
import org.alnovel.model.users.references.GeneralReferenceDataParams;
import org.alnovel.model.users.references.GeneralReferenceEntryVO;
import org.alnovel.model.users.references.GeneralReferenceQuery;
import org.alnovel.model.users.references.GeneralReferenceSearchData;
import org.alnovel.model.users.references.ReferenceStatisticsParams;
import org.alnovel.model.users.references.ReferenceStatisticsVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.GeneralReferenceService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class GeneralReferenceServiceSecurity extends CRUDServiceSecurity<GeneralReferenceDTO, GeneralReference, GeneralReferenceData, GeneralReferenceDataParams> implements GeneralReferenceService {

    @Autowired
    private GeneralReferenceServiceLocal generalReferenceService;
    @Autowired
    private UserServiceLocal userService;

    public GeneralReferenceServiceSecurity() {
        super(GeneralReference.class);
    }

    @Override
    public boolean doHasManageAccess(GeneralReference entity) {
        // A new reference with no giver yet, made by a logged-in non-admin, is allowed outright,
        // since there is no giver to run the permission chain against.
        if (entity.isTransient() && entity.getFrom() == null && isLoggedIn() && !isAdmin()) {
            return true;
        }
        return permission(entity.getFrom()).my(Permission.MY_REFERENCES_GIVE).user(Permission.USER_REFERENCES_MANAGE).granted();
    }

    @Override
    public boolean doHasViewAccess(final GeneralReference entity) {
        boolean hasView = false;
    	// True if the session can manage either party; it selects between the member branch and
    	// the manager branch below.
    	boolean canManage = canManage(entity.getFrom()) || canManage(entity.getTo());
    	boolean isOwner = entity.getFrom().equals(getLoggedUser()) || entity.getTo().equals(getLoggedUser());
        // Branch order matters: being a party wins over everything. So a party who also manages
        // the other side is still checked only against the receive and give permissions.
        if (isOwner) {
            hasView = hasPermission(Permission.MY_REFERENCES_RECEIVE, Permission.MY_REFERENCES_GIVE);       
        } else if (isMember() && !canManage) {
            hasView = hasPermission(Permission.MY_REFERENCES_VIEW);
        } else {
            hasView = hasPermission(Permission.USER_REFERENCES_MANAGE)&&canManage;
        }
        // Besides the branch result, the session must relate to at least one of the two users.
        return (isRelatedToUser(entity.getTo()) || isRelatedToUser(entity.getFrom())) && hasView;
    }

    @Override
    public GeneralReferenceSearchData getSearchData(UserLocatorVO locator) throws FrameworkException {
        final User user = conversionHandler.convert(User.class, locator);
        if (user != null && userService.canViewProfile(user)) {
            final GeneralReferenceSearchData data = generalReferenceService.getSearchData(locator);
            // Editable follows the manage permission over this user, while giving a reference also
            // requires that the user is not removed.
            data.setEditable(permission(user).user(Permission.USER_REFERENCES_MANAGE).granted());
            data.setCanSetReference(!user.isRemoved() && hasPermission(Permission.MY_REFERENCES_GIVE));
            return data;
        } else {
            throw new PermissionDeniedException();
        }
    }

    @Override
    public ReferenceStatisticsVO getStatistics(@NotNull final ReferenceStatisticsParams params) throws FrameworkException {
    	// Resolves the owner and throws if the viewing rule fails; the returned owner is not used
    	// here.
    	checkView(params.getOwner());
        return generalReferenceService.getStatistics(params);
    }
    
    @Override
    public boolean isAccessible(final SessionData sessionData, final GeneralReference entity) {
        // Always returns false, whatever the session or entity.
        return false;
    }

    @Override
    public Page<GeneralReferenceEntryVO> search(GeneralReferenceQuery query) {
        checkView(query.getOwner());
        return generalReferenceService.search(query);
    }

    @Override
    protected void checkCreateNew(GeneralReferenceDataParams params) {
        // When conversion yields no giver, the logged user becomes the giver whose permissions are
        // checked.
        User fromUser = conversionHandler.convert(User.class, params.getFromUser());
        if (fromUser == null) {
            fromUser = getLoggedUser();
        }
        permission(fromUser).user(Permission.USER_REFERENCES_MANAGE).my(Permission.MY_REFERENCES_GIVE).check();
        // The receiving user's locator is validated separately through checkVO.
        checkVO(User.class, params.getToUser());
    }

    @Override
    protected GeneralReferenceServiceLocal getImplementation() {
        return generalReferenceService;
    }

    /**
     * Runs before each save; nulling the DTO's date is what keeps the date out of the update.
     */
    @Override
    protected void onBeforeSave(GeneralReferenceDTO dto, GeneralReference entity) {
        // The references date cannot be changed
        dto.setDate(null);
    }
    
    /**
     * Same three-way rule as doHasViewAccess, but for a single owner and without the relation
     * test. It throws PermissionDeniedException on failure and returns the resolved owner.
     */
    private User checkView(UserLocatorVO ownerVO) {
    	User owner = conversionHandler.convert(User.class, ownerVO);
    	boolean hasView = false;
    	boolean canManage = canManage(owner);
    	boolean isOwner = owner.equals(getLoggedUser());
    	if (isOwner) {
    	    hasView = hasPermission(Permission.MY_REFERENCES_RECEIVE, Permission.MY_REFERENCES_GIVE);       
        } else if (isMember() && !canManage) {
            hasView = hasPermission(Permission.MY_REFERENCES_VIEW);
        } else {
            hasView = hasPermission(Permission.USER_REFERENCES_MANAGE) && canManage;
        }
    	if(!hasView) {
    		throw new PermissionDeniedException();
    	}
    	return owner;
    }
    
    
    
}
