/*
 * Groups the values used when adding a broker to a user: the user, the groups listed as possible
 * broker groups, and the user's brokers. Setters store the list reference they receive and getters
 * return that same reference, so a change made to a returned list is seen through the bean too.
 */
package org.alnovel.model.users.brokering;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for a add broker.
 */
public class AddBrokerData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs this class with a field name and type; the two list fields use
     * ListProperty with the element type.
     */
    public static final Property<UserVO, AddBrokerData> USER = new Property<>(AddBrokerData.class, "user", UserVO.class);
    public static final ListProperty<GroupVO, AddBrokerData> POSSIBLE_BROKER_GROUPS = new ListProperty<>(AddBrokerData.class, "possibleBrokerGroups", GroupVO.class);
    public static final ListProperty<UserVO, AddBrokerData> BROKERS = new ListProperty<>(AddBrokerData.class, "brokers", UserVO.class);

    private UserVO user;
    /**
     * Both lists stay null until set.
     */
    private List<GroupVO> possibleBrokerGroups;
    private List<UserVO> brokers;

    public List<UserVO> getBrokers() {
        return brokers;
    }

    public List<GroupVO> getPossibleBrokerGroups() {
        return possibleBrokerGroups;
    }

    public UserVO getUser() {
        return user;
    }

    public void setBrokers(final List<UserVO> brokers) {
        this.brokers = brokers;
    }

    public void setPossibleBrokerGroups(final List<GroupVO> possibleBrokerGroups) {
        this.possibleBrokerGroups = possibleBrokerGroups;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
