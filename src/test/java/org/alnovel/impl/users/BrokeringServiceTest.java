package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BrokerGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.MemberGroup;
import org.alnovel.entities.users.User;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Brokering: who may be the broker of whom (brokered members are behind the licence, so only refusals run).
 */
@ExtendWith(ManagedStart.class)
class BrokeringServiceTest {

    @Test
    void onlyActiveBrokersOfOtherNonAdminUsers() {
        final User member = user(new MemberGroup(), UserStatus.ACTIVE);
        final User broker = user(new BrokerGroup(), UserStatus.ACTIVE);

        // Administrators have no brokers
        assertRefused(user(new AdminGroup(), UserStatus.ACTIVE), broker);
        // The broker must be in a broker group, active, and someone else
        assertRefused(member, user(new MemberGroup(), UserStatus.ACTIVE));
        assertRefused(member, user(new BrokerGroup(), UserStatus.BLOCKED));
        assertRefused(broker, broker);
    }

    private void assertRefused(final User user, final User broker) {
        assertThrows(IllegalActionException.class, () -> asSystem(status -> bean(BrokeringServiceLocal.class).addBroker(user, broker, true, false)));
    }

    private User user(final Group group, final UserStatus status) {
        final User user = new User(group);
        user.setStatus(status);
        return user;
    }
}
