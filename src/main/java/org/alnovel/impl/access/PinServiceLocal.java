/*
 * Declares the local operations on device PINs. They cover checking a raw value against a pin,
 * looking a pin up by locator, reacting when a related entity is removed, removing expired pins
 * and reading a user's pin data.
 */
package org.alnovel.impl.access;

import java.util.function.Supplier;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.alnovel.model.access.pins.UserPinsData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.utils.Pair;

/**
 * Local interface of the service for the PINs of devices.
 */
public interface PinServiceLocal {

    void checkPin(Pin pin, String raw, ChannelAccessAccessor accessor);

    /**
     * Returns the pin and its channel access accessor together as one pair, so a caller gets both
     * from a single lookup by locator and channel.
     */
    Pair<Pin, ChannelAccessAccessor> getIfActive(PinLocatorVO pinLocator, Channel channel);

    Pin locatePin(PinLocatorVO pinLocator, boolean checkOwner);

    <T extends NetworkedEntity> void relatedEntityRemoved(T entity, Supplier<T> alternativeEntitySupplier);

    long removeExpired();

    /**
     * Declares the checked FrameworkException, so callers must handle or propagate it.
     */
    UserPinsData getData(UserLocatorVO locator) throws FrameworkException;

}
