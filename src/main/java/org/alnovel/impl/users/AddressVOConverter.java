/*
 * Converts addresses into AddressVO. It then blanks out the address fields that the owning user's
 * configuration disables.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.marketplace.AdAddress;
import org.alnovel.entities.users.GeoLocatedAddress;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.users.addresses.AddressVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AddressVOConverter extends EntityVOConverter<AddressVO> {

    @Autowired
    UserAddressServiceLocal addressService;

    public AddressVOConverter() {
        super(AddressVO.class);
    }

    @Override
    protected void fill(Object from, AddressVO to, Object[] extras, InvocationContext.ConversionContext context) {
        // Only GeoLocatedAddress sources are converted; anything else leaves the target untouched.
        if (from instanceof GeoLocatedAddress) {
            super.fill(from, to, extras, context);
            User user = null;
            // The user is the address owner for user addresses and the ad owner for ad addresses.
            // For other address types it stays null and no fields are cleaned.
            if (from instanceof UserAddress) {
                user = ((UserAddress) from).getUser();
            } else if (from instanceof AdAddress) {
                user = ((AdAddress) from).getAd().getOwner();
            }
            if (user != null) {
                ConfigurationAccessor accessor = configurationHandler.getAccessor(user);
                addressService.cleanDisabledAddressFields(to, accessor);
            }
        }
    }

}
