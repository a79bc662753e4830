/*
 * Manages the links between users and their brokers. Each link is a Brokering row, and a null end
 * date marks it as active. Adding and removing look up the existing link through
 * getActiveBrokering, then re-read the user's active links and adjust which one is flagged main.
 * Each such action writes a BrokeringLog entry, copies the current broker ids onto the user for
 * search, and records an entity log comparing the broker set before and after. The locator-based
 * overloads resolve UserLocatorVO values to users and delegate to the User-based methods.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.OrderSpecifier;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.Predicate;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.users.Brokering;
import org.alnovel.entities.users.BrokeringLog;
import org.alnovel.entities.users.QBrokering;
import org.alnovel.entities.users.QBrokeringLog;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.system.EntityLogServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.Role;
import org.alnovel.model.system.entitylogs.EntityActionLog;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.brokering.AddBrokerData;
import org.alnovel.model.users.brokering.BrokeringAction;
import org.alnovel.model.users.brokering.BrokeringData;
import org.alnovel.model.users.brokering.BrokeringLogVO;
import org.alnovel.model.users.brokering.BrokeringVO;
import org.alnovel.model.users.brokering.BrokeringWithUserVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BrokeringServiceImpl extends BaseServiceImpl implements BrokeringServiceLocal {

    /**
     * Query root for Brokering, used by every query here except listBrokeringLogs, which declares
     * a local BrokeringLog root of the same name.
     */
    private final static QBrokering $ = QBrokering.brokering;
    /**
     * Property name under which broker changes are recorded in the entity log.
     */
    private static String USER_BROKERS_PROPERTY_NAME = "brokers";

    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private EntityLogServiceLocal entityLogService;

    @Override
    public Long addBroker(User user, User broker, boolean main, boolean notify) {
        // Rejects admins as brokered users, a user brokering themselves, and brokers that are
        // inactive or not flagged as brokers, before anything is read or written.
        if (user.isAdmin() || user.equals(broker) || !broker.isActive() || !broker.isBroker()) {
            throw new IllegalActionException();
        }
        // Copy the brokers for log
        Set<User> usersBefore = new HashSet<>(user.getBrokers());
        // Check if it already exists
        Brokering brokering;
        // An existing active link is reused as is, so adding the same broker twice creates no
        // second row, log entry or notification; only the main flag may change below.
        try {
            brokering = getActiveBrokering(user, broker);
        } catch (EntityNotFoundException e) {
            brokering = new Brokering();
            brokering.setUser(user);
            brokering.setBroker(broker);
            brokering.setBeginDate(DateHelper.now());
            // Persisting first is what lets listActiveBrokerings below return the new link
            // alongside the existing ones.
            persist(brokering);
            createLog(brokering, BrokeringAction.ADD_BROKER);
            if (notify) {
                // The brokered user is notified only when notify is true, while the broker is
                // notified of every newly created link.
                notificationHandler.user(user).personal().brokerAssigned(broker, broker);
            }
            notificationHandler.user(broker).brokering().memberAssigned(user, user);
        }
        // Refresh the active brokers after the persist operation
        final List<Brokering> brokerings = listActiveBrokerings(user);
        // Check if the new brokering should be the main or set as main the only one
        if (main || brokerings.size() == 1) {
            // Example: if the new link is the only active one, the list has size 1, so it becomes
            // main even with main false; a user's first broker is thus made main.
            assignMainBrokering(brokering, brokerings);
        }
        updateUser(user, brokerings);
        // The old set is the snapshot taken before the change, and the new set is the brokers of
        // the re-read active links.
        createEntityLog(user, usersBefore,
                brokerings
                .stream()
                .map(Brokering::getBroker)
                .collect(Collectors.toSet()));
        // Returns the id of either the newly persisted link or the existing active one.
        return brokering.getId();
    }

    @Override
    public Long addBroker(UserLocatorVO userLocator, UserLocatorVO brokerLocator, boolean main) throws FrameworkException, IllegalActionException {
        // The locator overload always sends the notification to the brokered user.
        return addBroker(userLocatorHandler.locate(userLocator).getUser(), userLocatorHandler.locate(brokerLocator).getUser(), main, true);
    }

    @Override
    public Brokering getActiveBrokering(User user, User broker) throws FrameworkException {
        // Matches only links without an end date; callers treat an EntityNotFoundException from
        // this lookup as "no active link".
        return from($).where($.user().eq(user), $.broker().eq(broker), $.endDate.isNull()).requiredUniqueResult($);
    }

    public AddBrokerData getAddBrokerData(UserLocatorVO userLocator) throws FrameworkException {
        User user = userLocatorHandler.locate(userLocator).getUser();
        List<UserVO> brokers = conversionHandler.convertList(UserVO.class, user.getBrokers());
        AddBrokerData data = new AddBrokerData();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        // Current brokers are sorted by display name, and the broker groups offered are those
        // accessible to the caller.
        data.setBrokers(CollectionHelper.sort(brokers, Comparator.comparing(BasicUserVO::getDisplay)));
        data.setPossibleBrokerGroups(groupsHandler.accessibles().brokers().sorted());
        return data;
    }

    public BrokeringWithUserVO getByUserAndBroker(@NotNull UserLocatorVO userLocator, @NotNull UserLocatorVO brokerLocator) throws FrameworkException {
        User user = userLocatorHandler.locate(userLocator).getUser();
        User broker = userLocatorHandler.locate(brokerLocator).getUser();
        Brokering brokering = getActiveBrokering(user, broker);
        return conversionHandler.convert(BrokeringWithUserVO.class, brokering);
    }

    public BrokeringData getData(UserLocatorVO userLocator) throws FrameworkException {
        User user = userLocatorHandler.locate(userLocator).getUser();
        BrokeringData data = new BrokeringData();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        List<Brokering> brokerings = listActiveBrokerings(user);
        data.setBrokerings(conversionHandler.convertList(BrokeringVO.class, brokerings));
        data.setLogs(listBrokeringLogs(user));
        AddBrokerData addBrokerData = getAddBrokerData(userLocator);
        UserQuery query = new UserQuery();
        // The search excludes the user and their current brokers, and is limited to the broker
        // role within the groups from which a broker may be chosen.
        Set<BasicUserVO> excluded = new HashSet<>();
        excluded.add(data.getUser());
        excluded.addAll(addBrokerData.getBrokers());
        query.setUsersToExclude(excluded);
        query.setRoles(Collections.singleton(Role.BROKER));

        query.setGroups(new HashSet<>(addBrokerData.getPossibleBrokerGroups()));
        // Only the existence of a match matters, so one result per page is enough to set the
        // availability flag.
        query.setPageSize(1);
        data.setPotentialBrokersAvailable(userSearchHandler.search(query).getPageItems().size() > 0);
        return data;
    }

    @Override
    public List<Long> listBrokeredIds(User user) {
        // A null user or a non-broker gets an empty list without running a query.
        if (user != null && user.isBroker()) {
            // Two aliases are needed because both joins target the user table, one as the broker
            // and one as the brokered user.
            QUser broker = new QUser("b");
            QUser brokeredUser = new QUser("u");
            return from($).innerJoin($.broker(), broker).innerJoin($.user(), brokeredUser)
                    .where(broker.eq(user), $.endDate.isNull()).list(brokeredUser.id);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public void removeAllBrokered(User broker) throws FrameworkException {
        // Each brokered user goes through removeBroker, so every removal gets its own logs and
        // notifications, and the first failure (for example the broker being the logged user)
        // stops the loop.
        broker.getBrokeredUsers().forEach(brokered -> removeBroker(brokered, broker));
    }

    @Override
    public void removeBroker(User user, User broker) {
        // Copy the brokers for log
        Set<User> usersBefore = new HashSet<>(user.getBrokers());

        Brokering brokering;
        try {
            // A missing active link is reported as an illegal action rather than as not found.
            brokering = getActiveBrokering(user, broker);
        } catch (EntityNotFoundException e) {
            throw new IllegalActionException();
        }
        // Check if the broker is the logged user
        if (broker.equals(getLoggedUser())) {
            throw new IllegalActionException();
        }
        // Assign an end date to brokering
        brokering.setEndDate(DateHelper.now());
        brokering.setMain(false);

        createLog(brokering, BrokeringAction.REMOVE_BROKER);
        // Refresh the active brokers after the persist operation
        // or set as main the first one
        final List<Brokering> brokerings = listActiveBrokerings(user);
        // Because active links are ordered main first and then by broker name, removing the main
        // link with Ann and Bob remaining makes Ann main; if another link is already main,
        // assignMainBrokering returns at once.
        Brokering firstBroker = CollectionHelper.first(brokerings);
        // With no active links left, no main is set and updateUser stores null broker ids.
        if (firstBroker != null) {
            assignMainBrokering(firstBroker, brokerings);
        }
        updateUser(user, brokerings);
        createEntityLog(user, usersBefore,
                brokerings
                .stream()
                .map(Brokering::getBroker)
                .collect(Collectors.toSet()));
        notificationHandler.user(user).personal().brokerUnassigned(broker, broker);
        notificationHandler.user(broker).brokering().memberUnassigned(user, user);
    }

    public void removeBroker(UserLocatorVO userLocator, UserLocatorVO brokerLocator) throws IllegalActionException {
        removeBroker(userLocatorHandler.locate(userLocator).getUser(), userLocatorHandler.locate(brokerLocator).getUser());
    }

    /**
     * Changes only the main flag and writes its BrokeringLog entry; the user's broker ids and the
     * entity log are left as they are.
     */
    public void setMainBroker(UserLocatorVO userLocator, UserLocatorVO brokerLocator) throws FrameworkException, IllegalActionException {
        User user = userLocatorHandler.locate(userLocator).getUser();
        User broker = userLocatorHandler.locate(brokerLocator).getUser();
        Brokering brokering;
        try {
            brokering = getActiveBrokering(user, broker);
        } catch (EntityNotFoundException e) {
            throw new IllegalActionException();
        }
        assignMainBrokering(brokering, listActiveBrokerings(user));
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry networkPathRegistry) {
        // Registers the path from a brokering to its broker's network with the registry.
        networkPathRegistry.register($.broker().network());
    }

    private void assignMainBrokering(Brokering brokering, List<Brokering> activeBrokerings) {
        // An early return on an already-main link avoids a redundant SET_MAIN_BROKER log entry.
        if (brokering.isMain()) {
            return;
        }
        // Any other active link flagged main is unflagged and persisted before the target is
        // flagged.
        for (Brokering activeBrokering : activeBrokerings) {
            if (activeBrokering.isMain()) {
                activeBrokering.setMain(false);
                persist(activeBrokering);
            }
        }
        brokering.setMain(true);
        createLog(brokering, BrokeringAction.SET_MAIN_BROKER);
    }

    private void createEntityLog(User user, Collection<User> oldUsers, Collection<User> newUsers) {
        // The formatter turns the old and new broker collections into the text stored as previous
        // and new values.
        entityLogService.log(
                user,
                message(UsersKeys.Users.BROKERS),
                USER_BROKERS_PROPERTY_NAME,
                getFormatter().format(oldUsers),
                getFormatter().format(newUsers),
                EntityActionLog.BROKER_ASSIGNMENT);
    }

    /**
     * Records the action against the link's user and broker, with the current time and the logged
     * user as the actor.
     */
    private void createLog(Brokering brokering, BrokeringAction action) {
        BrokeringLog brokeringLog = new BrokeringLog();
        brokeringLog.setAction(action);
        brokeringLog.setUser(brokering.getUser());
        brokeringLog.setBroker(brokering.getBroker());
        brokeringLog.setDate(DateHelper.now());
        brokeringLog.setBy(getLoggedUser());
        persist(brokeringLog);
    }

    private List<Brokering> listActiveBrokerings(User user) {
        // Orders by main first and then by broker name; removeBroker relies on this order to
        // choose the replacement main link.
        return from($).where($.user().eq(user), $.endDate.isNull()).orderBy($.main.desc(), $.broker().name.asc()).list($);
    }

    private List<BrokeringLogVO> listBrokeringLogs(User user) {
        QBrokeringLog $ = QBrokeringLog.brokeringLog;
        return from($).where($.user().eq(user)).orderBy($.date.desc()).list(BrokeringLogVO.class, $);
    }

    private void updateUser(User brokered, Collection<Brokering> brokerings) {
        // An empty list stores null rather than an empty set, and the search handler is then told
        // that the user's brokers changed.
        brokered.setBrokerIds(CollectionHelper.isEmpty(brokerings) ?
                null :
                brokerings.stream()
                .map(b -> b.getBroker().getId())
                .collect(Collectors.toSet()));
        userSearchHandler.onBrokerChange(brokered);
    }
}
