/*
 * Decides whether an address may pass an address list, and keeps an entity's address-list property
 * in step with a text of addresses. isWhitelisted first asks the IP address service for a stored
 * record of the address and uses the list only when no record exists. setInternetAddressList
 * creates, updates or removes the list held by one property of an entity. When the text changes,
 * it wakes the recurring InternetAddressResolutionRecurringTask.
 */
package org.alnovel.impl.utils;

import com.querydsl.core.types.Path;

import java.util.Objects;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.InternetAddressList;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.system.InternetAddressResolutionRecurringTask;
import org.alnovel.impl.system.IpAddressServiceLocal;
import org.alnovel.impl.utils.tasks.RecurringTaskHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.server.utils.InternetAddressHelper;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InternetAddressListHandlerImpl extends BaseGlobalHandlerImpl implements InternetAddressListHandler {

    @Autowired
    private RecurringTaskHandler recurringTaskHandler;
    @Autowired
    private IpAddressServiceLocal ipAddressService;

    @Override
    public boolean isWhitelisted(final InternetAddressList list, final String address) {
        try {
            // A stored record decides on its own through its status, even when the address is also
            // in the list. Only an EntityNotFoundException falls through to the list check.
            return ipAddressService.findByAddress(address).getStatus().allowsAccess();
        } catch (EntityNotFoundException e) {
            // Check if is just not whitelisted
            if (list == null) {
                // A null list puts no restriction on addresses that have no stored record.
                return true;
            }
            // The address is normalized before the lookup in the resolved addresses. An address
            // that normalizes to null is rejected.
            String normalized = InternetAddressHelper.normalize(address);
            return normalized != null && list.getResolvedAddresses().contains(normalized);
        }
    }

    @Override
    public InternetAddressList setInternetAddressList(final SimpleEntity entity, final Path<InternetAddressList> property, String addresses) {
        // The property is read and written by name through a bean wrapper, so the same code serves
        // any InternetAddressList property given as a querydsl path.
        BeanWrapper wrapper = InvocationContext.wrap(entity);
        String propertyName = PropertyHelper.getPropertyName(property);
        InternetAddressList list = (InternetAddressList) wrapper.getPropertyValue(propertyName);
        if (StringHelper.isBlank(addresses)) {
            if (list != null) {
                // The property is cleared before the list is removed, so the entity no longer
                // points at the removed list.
                wrapper.setPropertyValue(propertyName, null);
                remove(list);
            }
            return null;
        } else {
            // Identical text changes nothing and wakes no task. For example, passing the stored
            // string again returns the existing list untouched.
            if (!Objects.equals(addresses, list == null ? null : list.getAddresses())) {
                if (list == null) {
                    list = new InternetAddressList();
                    list.setAddresses(addresses);
                    // A new list is persisted before it is assigned to the property.
                    persist(list);
                    wrapper.setPropertyValue(propertyName, list);
                } else {
                    list.setAddresses(addresses);
                    // Force re-resolution
                    list.setLastResolutionDate(null);
                }
                recurringTaskHandler.scheduleAwake(InternetAddressResolutionRecurringTask.class);
            }
            return list;
        }
    }
}
