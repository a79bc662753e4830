/*
 * Works out which dashboard actions the logged user sees as assigned and which are still
 * available, and stores the user's own choice and order. Product settings read by
 * getAvailableWithDefaults decide which actions exist and which are on by default. listAssigned
 * and listAvailable both build on those settings and both end in restrictToAllowedActions, which
 * drops actions the session may not use. save replaces every stored row and records the
 * customization activity, while saveOrder only renumbers rows already held on the logged user.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.QProductDashboardAction;
import org.alnovel.entities.users.QUserDashboardAction;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserDashboardAction;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.app.InternalFrontendServiceLocal;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.messaging.MessageServiceLocal;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.dashboard.DashboardAction;
import org.alnovel.model.users.dashboardsettings.UserDashboardActionsData;
import org.alnovel.model.users.users.UserActivityType;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Base implementation class for {@link UserDashboardActionsServiceLocal}
 */
@Service
public class UserDashboardActionsServiceImpl extends BaseServiceImpl implements UserDashboardActionsServiceLocal {

    /**
     * Querydsl path root for the stored per-user action rows, used by the delete, the ordered list
     * query and the network mapping.
     */
    private static final QUserDashboardAction qUserDashboardAction = QUserDashboardAction.userDashboardAction;
    /**
     * Only its enabled and enabledByDefault paths are used, as keys for reading flags from the
     * product's BooleanProperties.
     */
    private static final QProductDashboardAction qProductDashboardAction = QProductDashboardAction.productDashboardAction;
    @Autowired
    private MessageServiceLocal messageService;
    @Autowired
    private UserValidationServiceLocal userValidationService;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private InternalFrontendServiceLocal internalFrontendService;

    @Override
    public UserDashboardActionsData getData() throws FrameworkException {
        User loggedUser = getLoggedUser();
        List<DashboardAction> assigned = listAssigned(loggedUser);
        List<DashboardAction> available = listAvailable(loggedUser);
        // listAvailable returns a fresh list, so removing here leaves the assigned list untouched
        // and keeps only enabled, permitted actions not yet assigned. Example: available [A, B, C]
        // with assigned [B] gives available [A, C].
        available.removeAll(assigned);

        UserDashboardActionsData data = new UserDashboardActionsData();
        data.setAssigned(assigned);
        data.setAvailable(available);
        return data;
    }

    @Override
    public List<DashboardAction> listAssigned(User user) throws FrameworkException {
        // Stored actions come back sorted by their saved order, which starts at 0.
        List<DashboardAction> assigned = doList(user);
        Map<DashboardAction, Boolean> available = getAvailableWithDefaults(user);

        // The check reads the activity of the logged user. When that activity shows customized
        // actions, stored actions are kept only while the product still enables them. Otherwise
        // the product's default actions are added after the stored ones.
        if (getLoggedUser().getActivity() != null && getLoggedUser().getActivity().isCustomizedDashboardActions()) {
            assigned.removeIf(action -> !available.containsKey(action));
        } else {
            // Add the actions enabled by default on the product
            for (Map.Entry<DashboardAction, Boolean> entry : available.entrySet()) {
                DashboardAction dashboardAction = entry.getKey();
                boolean isDefault = entry.getValue();
                // Defaults are appended in enum declaration order, because the map is an EnumMap.
                // An action that is enabled but not on by default is left out.
                if (isDefault) {
                    assigned.add(dashboardAction);
                }
            }
        }

        // The permission filter runs last on both paths, so an action the product enables but the
        // session cannot use is still dropped.
        return restrictToAllowedActions(assigned);
    }

    @Override
    public List<DashboardAction> listAvailable(User user) throws FrameworkException {
        // Copies the EnumMap keys into a mutable list in enum declaration order. getData relies on
        // that list being mutable when it removes the assigned actions.
        List<DashboardAction> allActions = new ArrayList<>(getAvailableWithDefaults(user).keySet());
        return restrictToAllowedActions(allActions);
    }


    @Override
    public void removeAll(User user) {
        // Bulk delete of every stored row for the user. It does not touch the user's in-memory
        // collection, which save replaces afterwards.
        delete(qUserDashboardAction)
                .where(qUserDashboardAction.user().eq(user))
                .execute();
    }

    @Override
    public void restoreDefaultDashboardActions() {
        // Saving an empty list deletes all stored rows and leaves the user with an empty action
        // set. save also records the customize activity, so the restore activity is recorded after
        // it.
        save(new ArrayList<>());

        userValidationService.updateUserActivity(UserActivityType.RESTORE_DASHBOARD_ACTIONS);
    }

    @Override
    public void save(List<DashboardAction> dashboardActions) {
        User loggedUser = getLoggedUser();
        // Old rows are removed first so the new list fully replaces them, and order numbers
        // restart at 0.
        removeAll(loggedUser);
        int index = 0;
        Set<UserDashboardAction> all = new HashSet<>();
        // A null list is treated like an empty one: all rows are deleted and none are written.
        if (dashboardActions != null) {
            for (DashboardAction dashboardAction : dashboardActions) {
                UserDashboardAction userDashboardAction = new UserDashboardAction();
                userDashboardAction.setUser(loggedUser);
                userDashboardAction.setDashboardAction(dashboardAction);
                // Order follows list position. For [A, B, C], A gets 0, B gets 1 and C gets 2, and
                // doList later sorts by these numbers.
                userDashboardAction.setOrder(index++);
                persist(userDashboardAction);
                all.add(userDashboardAction);
            }
        }

        // The in-memory set is replaced so that saveOrder, which reads the logged user's
        // collection instead of querying, sees the rows just written.
        loggedUser.setDashboardActions(all);

        userValidationService.updateUserActivity(UserActivityType.CUSTOMIZE_DASHBOARD_ACTIONS);
    }

    @Override
    public void saveOrder(List<DashboardAction> actions) throws FrameworkException {
        // Works on the entities held by the logged user. Nothing is added or deleted; only order
        // numbers change. A null list throws a NullPointerException in the loop.
        Set<UserDashboardAction> userActions = getLoggedUser().getDashboardActions();
        int order = 0;
        for (DashboardAction action : actions) {
            for (UserDashboardAction userAction : userActions) {
                // Enum constants compare by identity. An action with no stored row is skipped
                // without using up a number, and stored rows not named in the list keep their old
                // order. Example: list [C, A] with stored {A, B} gives A order 0 and leaves B as
                // it was.
                if (action == userAction.getDashboardAction()) {
                    userAction.setOrder(order++);
                    break;
                }
            }
        }
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry networkPathRegistry) {
        // Registers the path from a stored action row to its user's network with the registry.
        networkPathRegistry.register(qUserDashboardAction.user().network());
    }

    private List<DashboardAction> doList(User user) {
        // Projects only the action column, so callers get plain DashboardAction values in saved
        // order.
        return from(qUserDashboardAction)
                .where(qUserDashboardAction.user().eq(user))
                .orderBy(qUserDashboardAction.order.asc())
                .list(qUserDashboardAction.dashboardAction);
    }

    /**
     * Get the available dashboard actions with the respective enabled by default values
     */
    private Map<DashboardAction, Boolean> getAvailableWithDefaults(User user) {
        // An EnumMap keeps its keys in enum declaration order. listAvailable and the default loop
        // in listAssigned both pass that order on.
        Map<DashboardAction, Boolean> available = new EnumMap<DashboardAction, Boolean>(DashboardAction.class);
        BooleanPropertiesHolder<DashboardAction> productAccesses = productsHandler.getAccessor(user).product().getDashboardActions();
        for (Map.Entry<DashboardAction, BooleanProperties> entry : productAccesses.entries()) {
            DashboardAction dashboardAction = entry.getKey();
            BooleanProperties properties = entry.getValue();
            // Only actions the product enables are included, and the value records
            // enabledByDefault. Example: enabled set and enabledByDefault unset gives an entry
            // mapped to false, so the action is available but not auto-assigned.
            if (properties.isSet(qProductDashboardAction.enabled)) {
                available.put(dashboardAction, properties.isSet(qProductDashboardAction.enabledByDefault));
            }
        }
        return available;
    }

    private List<DashboardAction> restrictToAllowedActions(List<DashboardAction> actions) {
        List<DashboardAction> allowedActions = new ArrayList<>();
        // Empty or null input returns a new empty list without reading the session. Otherwise the
        // input order is kept.
        if (CollectionHelper.isNotEmpty(actions)) {
            BasicUser loggedBasicUser = getLoggedBasicUser();
            SessionData sessionData = getSessionData();
            for (DashboardAction action : actions) {
                // Starts true, so any action with no case below passes unchecked.
                boolean isAllowed = true;
                switch (action) {
                    case PAYMENT_SYSTEM_TO_SYSTEM:
                        isAllowed = sessionData.hasPermission(Permission.SYSTEM_PAYMENTS_PAY_TO_SYSTEM);
                        break;
                    case PAYMENT_SYSTEM_TO_USER:
                        isAllowed = sessionData.hasPermission(Permission.SYSTEM_PAYMENTS_PAY_TO_USER);
                        break;
                    case PAYMENT_USER_TO_USER:
                        isAllowed = sessionData.hasPermission(Permission.MY_PAYMENTS_PAY_TO_USER);
                        break;
                    case PAYMENT_USER_TO_SYSTEM:
                        isAllowed = sessionData.hasPermission(Permission.MY_PAYMENTS_PAY_TO_SYSTEM);
                        break;

                    case EXTERNAL_PAYMENT:
                        // Either the user-side or the system-side external payment permission is
                        // enough.
                        isAllowed = sessionData.hasPermission(Permission.MY_EXTERNAL_PAYMENTS_PAY_TO_USER)
                                || sessionData.hasPermission(Permission.SYSTEM_EXTERNAL_PAYMENTS_PAY_TO_USER);
                        break;

                    case PLACE_AD:
                        isAllowed = sessionData.hasPermission(Permission.MY_ADS_MANAGE);
                        break;
                    case PLACE_WEBSHOP_AD:
                        isAllowed = sessionData.hasPermission(Permission.MY_WEB_SHOP_MANAGE);
                        break;
                    case SEARCH_ADS:
                        isAllowed = sessionData.hasPermission(Permission.USER_ADS_VIEW) || sessionData.hasPermission(Permission.USER_WEB_SHOP_VIEW);
                        break;
                    case INVITE_NEW_USER:
                        isAllowed = messageService.canSendInviteMessage();
                        break;
                    case SEND_MESSAGE:
                    // Both message actions use the same check, with no specific recipient given.
                    case SEND_MESSAGE_SYSTEM:
                        isAllowed = messageService.canSendMessage(null);
                        break;

                    case SEND_PAYMENT_REQUEST_SYSTEM_TO_USER:
                        isAllowed = sessionData.hasPermission(Permission.SYSTEM_PAYMENT_REQUESTS_SEND_TO_USER);
                        break;
                    case SEND_PAYMENT_REQUEST_USER_TO_SYSTEM:
                        isAllowed = sessionData.hasPermission(Permission.MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM);
                        break;
                    case SEND_PAYMENT_REQUEST_USER_TO_USER:
                        isAllowed = sessionData.hasPermission(Permission.MY_PAYMENT_REQUESTS_SEND_TO_USER);
                        break;
                    case VIEW_AD_INTERESTS:
                        isAllowed = sessionData.hasPermission(Permission.MY_AD_INTERESTS_ENABLE);
                        break;
                    case VIEW_MESSAGES:
                        isAllowed = sessionData.hasPermission(Permission.MY_MESSAGES_VIEW);
                        break;
                    case VIEW_MESSAGES_SYSTEM:
                        isAllowed = sessionData.hasPermission(Permission.SYSTEM_MESSAGES_VIEW);
                        break;
                    case VIEW_TRANSACTION_FEEDBACK:
                        isAllowed = sessionData.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE);
                        break;
                    case VIEW_REFERENCES:
                        isAllowed = sessionData.hasPermission(Permission.MY_REFERENCES_RECEIVE);
                        break;

                    case VIEW_PENDING_USERS:
                        isAllowed = sessionData.hasPermission(Permission.PENDING_USERS_VIEW);
                        break;
                    case VIEW_NOTIFICATIONS:
                        isAllowed = sessionData.hasPermission(Permission.MY_NOTIFICATIONS_ENABLE);
                        break;
                    case VIEW_PAYMENT_REQUESTS:
                        isAllowed = sessionData.hasPermission(Permission.MY_PAYMENT_REQUESTS_VIEW)
                                || sessionData.hasPermission(Permission.SYSTEM_PAYMENT_REQUESTS_VIEW);
                        break;
                    case VIEW_SCHEDULED_PAYMENTS:
                        isAllowed = sessionData.hasPermission(Permission.MY_SCHEDULED_PAYMENTS_VIEW)
                                || sessionData.hasPermission(Permission.SYSTEM_SCHEDULED_PAYMENTS_VIEW);
                        break;

                    case VIEW_BOUGHT_VOUCHERS:
                        isAllowed = sessionData.hasPermission(Permission.MY_VOUCHERS_VIEW_BOUGHT);
                        break;
                    case WEB_SHOP_PURCHASES:
                        isAllowed = sessionData.hasPermission(Permission.USER_WEB_SHOP_PURCHASE);
                        break;
                    case REDEEM_VOUCHER:
                        isAllowed = sessionData.hasPermission(Permission.MY_VOUCHERS_REDEEM);
                        break;
                    case ACCOUNT_INFO:
                        isAllowed = accountService.hasVisibleAccounts();
                        break;
                    case ACCOUNT_INFO_SYSTEM:
                    // Both cases are allowed by the same system accounts view permission.
                    case PAYMENTS_OVERVIEW:
                        isAllowed = sessionData.hasPermission(Permission.SYSTEM_ACCOUNTS_VIEW);
                        break;
                    case REGISTER_USER:
                        isAllowed = sessionData.hasPermission(Permission.USERS_REGISTER);
                        break;
                    case SEARCH_USERS:
                        // Allowed when the menu's group list is not empty, with no permission
                        // check.
                        isAllowed = groupsHandler.menu().groups().isNotEmpty();
                        break;
                    case CONTACTS:
                        isAllowed = sessionData.hasPermission(Permission.MY_CONTACTS_ENABLE);
                        break;
                    case MY_DOCUMENTS:
                        isAllowed = sessionData.hasPermission(Permission.MY_INDIVIDUAL_DOCUMENTS_VIEW);
                        break;
                    case SYSTEM_DOCUMENTS:
                        isAllowed = sessionData.hasPermission(Permission.DOCUMENTS_VIEW);
                        break;
                    case UPDATE_PROFILE:
                        // Non-operators keep the default true. An operator needs to be an alias
                        // operator or belong to a group that allows editing its own profile.
                        if (loggedBasicUser.isOperator()) {
                            isAllowed = loggedBasicUser.isAliasOperator() || ((Operator) loggedBasicUser).getGroup().isEditOwnProfile();
                        }
                        break;
                    case USE_NEW_FRONTEND:
                        isAllowed = internalFrontendService.isAllowFrontendSwitching();
                        break;
                }
                if (isAllowed) {
                    allowedActions.add(action);
                }
            }
        }
        return allowedActions;
    }
}
