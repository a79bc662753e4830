/*
 * Declares in-process brokering operations between a user and a broker: adding or removing one
 * link, finding the active one, listing brokered ids and removing all links of a broker.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.Brokering;
import org.alnovel.entities.users.User;
import org.alnovel.model.FrameworkException;
import org.alnovel.services.users.BrokeringService;

/**
 * Local interface for {@link BrokeringService}.
 */
public interface BrokeringServiceLocal extends BrokeringService {

    Long addBroker(User user, User broker, boolean main, boolean notify);

    Brokering getActiveBrokering(User user, User broker) throws FrameworkException;

    List<Long> listBrokeredIds(User user);

    void removeAllBrokered(User broker) throws FrameworkException;

    void removeBroker(User user, User broker);

}
