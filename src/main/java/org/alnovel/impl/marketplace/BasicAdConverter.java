/*
 * Converts incoming ad data into a BasicAd entity. instantiate picks which entity to fill: one
 * loaded by id, one found by owner and product number, or the default from the base class. fill
 * then copies a BasicAdDTO's status and custom field values by hand and passes the property list
 * on to super.fill. Custom values are written only when an owner can be resolved, and which fields
 * may be edited depends on whether the logged user is that owner.
 */
package org.alnovel.impl.marketplace;

import com.querydsl.core.types.Path;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.users.QProductAdField;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.AdWebShopVO;
import org.alnovel.model.marketplace.advertisements.BasicAdDTO;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BasicAdConverter extends BaseEntityConverter<BasicAd> {

    @Autowired
    private CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    private AdCustomFieldServiceLocal adCustomFieldService;
    @Autowired
    private AdServiceLocal adService;

    public BasicAdConverter() {
        super(BasicAd.class);
    }

    @Override
    protected void fill(Object from, BasicAd to, Object[] properties, InvocationContext.ConversionContext ctx) {
        if (from instanceof BasicAdDTO) {
            // STATUS is appended because the status is set by hand just below.
            properties = ArrayUtils.add(properties, BasicAdDTO.STATUS);
            BasicAdDTO source = (BasicAdDTO) from;
            // Expired, scheduled and disabled are stored as active. For example, a DTO with
            // SCHEDULED yields an ACTIVE entity, while any other value, null included, is copied
            // as is.
            if (ObjectHelper.isOneOf(source.getStatus(), AdStatus.EXPIRED, AdStatus.SCHEDULED, AdStatus.DISABLED)) {
                to.setStatus(AdStatus.ACTIVE);
            } else {
                to.setStatus(source.getStatus());
            }
            // An owner already on the entity wins over the one in the DTO.
            User owner = to.getOwner();
            if (owner == null) {
                owner = conversionHandler.convert(User.class, source.getOwner());
            }
            // Without an owner the enabled fields cannot be listed, so custom values are skipped
            // and CUSTOM_VALUES is not appended.
            if (owner != null) {
                List fields = adCustomFieldService.listEnabled(owner);
                Set editableFields;
                SessionData sessionData = getSessionData();
                // Only the ad's own owner gets the member "my ad fields" manage set; guests and
                // other users fall to the user-management set.
                if (sessionData.isLoggedIn() && sessionData.getLoggedUser().equals(owner)) {
                    editableFields = sessionData.getProducts().member().getMyAdFields().keysSet((Path) QProductAdField.productAdField.manage);
                } else {
                    editableFields = sessionData.getProducts().userManagement().getUserAdFields().keysSet((Path) QProductAdField.productAdField.manage);
                }
                customFieldValueHandler.setCustomValues(to, fields, editableFields, source.getCustomValues());
                properties = ArrayUtils.add(properties, BasicAdDTO.CUSTOM_VALUES);
            }
        }
        super.fill(from, to, properties, ctx);
    }

    @Override
    protected BasicAd instantiate(Class<BasicAd> entityType, Object from, InvocationContext.ConversionContext ctx) {
        Long id = null;
        String productNumber = null;
        User user = null;
        // For a web shop VO, a missing or unconvertible owner falls back to the logged user, for
        // the product number lookup.
        if (from instanceof AdWebShopVO) {
            AdWebShopVO input = (AdWebShopVO) from;
            id = input.getId();
            productNumber = input.getProductNumber();
            user = conversionHandler.convert(User.class, input.getOwner());
            if (user == null) {
                user = getSessionData().getLoggedUser();
            }
        } else if (from instanceof BasicAdVO) {
            id = ((BasicAdVO) from).getId();
        }
        // An id takes precedence over a product number, and a plain BasicAdVO never has a product
        // number.
        if (id != null) {
            return find(entityType, id);
        } else if (StringHelper.isNotBlank(productNumber)) {
            return adService.findByOwnerAndNumber(user, productNumber);
        } else {
            return super.instantiate(entityType, from, ctx);
        }
    }
}
