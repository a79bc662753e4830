/*
 * Builds a BasicAdDTO from an entity and then trims it to what the current session may see. Guest
 * options for owner and price act through the property list before the generic fill. After the
 * fill, authorization notes and addresses are cleared when security denies them, and custom values
 * are reduced to the owner's visible, enabled fields.
 */
package org.alnovel.impl.marketplace;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.marketplace.advertisements.BasicAdDTO;
import org.alnovel.security.marketplace.AdServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BasicAdDTOConverter extends ObjectConverter<BasicAdDTO> {

    @Autowired
    private AdServiceSecurity adServiceSecurity;
    @Autowired
    private CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    private AdCustomFieldServiceLocal adCustomFieldService;

    public BasicAdDTOConverter() {
        super(BasicAdDTO.class);
    }

    @Override
    protected void fill(Object from, BasicAdDTO to, Object[] properties, InvocationContext.ConversionContext ctx) {
        SessionData sessionData = getSessionData();
        // These flags must be applied before super.fill, which is where the property list is used.
        if (sessionData.isGuest()) {
            // As guest, may be required to hide the owner / price details
            if (sessionData.getConfiguration().isHideAdOwnerToGuests()) {
                properties = ArrayUtils.add(properties, BasicAdDTO.OWNER);
            }
            if (sessionData.getConfiguration().isHideAdPriceToGuests()) {
                properties = ArrayUtils.add(properties, BasicAdDTO.PRICE);
                // The promotional price is treated the same as the regular price.
                properties = ArrayUtils.add(properties, BasicAdDTO.PROMOTIONAL_PRICE);
            }
        }
        super.fill(from, to, properties, ctx);
        if (from instanceof BasicAd) {
            BasicAd ad = (BasicAd) from;
            if (!adServiceSecurity.canViewAuthorizationNotes(ad)) {
                to.setAuthorizationNotes(null);
            }
            User owner = ad.getOwner();
            // Sorts the values and drops any whose field is not in the owner's visible, enabled
            // list.
            customFieldValueHandler.sortAndRemoveMissing(to.getCustomValues(), adCustomFieldService.listVisibleFieldEnabledToOwner(owner));
            if (!adServiceSecurity.canViewAddresses(owner)) {
                to.setAddresses(null);
            }
        }
    }
}
