/*
 * Entity log handler for user addresses that decides which address properties are logged and under
 * which labels. The address owner is the related user. A change counts as made by a manager when
 * someone else is logged in, and hidden addresses are private. The descriptor follows the owner's
 * configuration: each address field is listed and logged only if enabled. Contact info and its
 * enabled custom fields are nested only when the owner may have contact infos.
 */
package org.alnovel.impl.users;

import java.util.Set;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.Property;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.contactinfos.AddressContactInfoDTO;
import org.alnovel.utils.AddressHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserAddressEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<UserAddress, UserAddressDTO> {

    @Autowired
    private ContactInfoServiceLocal contactInfoService;
    @Autowired
    private ContactInfoFieldServiceLocal contactInfoFieldService;

    @Override
    public Class<UserAddress> getEntityClass() {
        return UserAddress.class;
    }

    @Override
    public BasicUser getRelatedUser(final UserAddress e) {
        return e.getUser();
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.ADDRESS;
    }

    @Override
    public boolean isAsManager(final UserAddress address) {
        // Also true when getLoggedUser returns null, since equals against null is false.
        return !address.getUser().equals(getLoggedUser());
    }

    @Override
    public boolean isPrivateEntity(final UserAddress address) {
        // All hidden addresses are private
        return address != null && address.isHidden();
    }

    @Override
    public EntityLogDescriptor<UserAddressDTO> resolveLogDescriptor(final UserAddress entity) {
        // Name, visibility and default flag are logged with their labels; the owner, location and
        // located flag are ignored.
        final EntityLogDescriptor<UserAddressDTO> descriptor = new EntityLogDescriptor<UserAddressDTO>(UserAddressDTO.class).property((Property) UserAddressDTO.NAME, GeneralKeys.Ui.NAME).property((Property) UserAddressDTO.HIDDEN, GeneralKeys.Ui.FIELD_VISIBILITY).property((Property) UserAddressDTO.DEFAULT_ADDRESS, UsersKeys.Addresses.DEFAULT).ignore((Property) UserAddressDTO.USER).ignore((Property) UserAddressDTO.LOCATION).ignore((Property) UserAddressDTO.LOCATED);

        // Add the enabled address fields
        final User user = entity.getUser();
        final Set<AddressFields> addressFields = configurationHandler.getAccessor(user).getAddressConfiguration().getEnabledAddressFields();
        // Loops over every AddressFields value, so each one is either logged or explicitly
        // ignored. The enabled set from the owner's address configuration decides which, and it
        // also feeds the label lookup.
        for (final AddressFields field : AddressFields.values()) {
            descriptor.propertyOrIgnore(AddressHelper.getDTOPropertyForField(field), AddressHelper.resolveKey(addressFields, field), addressFields.contains(field));
        }

        // Add the contact infos only if the user can have them
        if (contactInfoService.canHaveContactInfos(user)) {
            // The nested contact info logs email, phones and extension. It ignores the raw custom
            // values property and adds the enabled contact info fields as custom fields instead.
            descriptor.nested((Property) UserAddressDTO.CONTACT_INFO).property((Property) AddressContactInfoDTO.EMAIL, UsersKeys.ContactInfos.EMAIL).property((Property) AddressContactInfoDTO.MOBILE_PHONE, UsersKeys.ContactInfos.MOBILE_PHONE).property((Property) AddressContactInfoDTO.LAND_LINE_PHONE, UsersKeys.ContactInfos.LAND_LINE_PHONE).property((Property) AddressContactInfoDTO.LAND_LINE_EXTENSION, UsersKeys.ContactInfos.LAND_LINE_EXTENSION).ignore(AddressContactInfoDTO.CUSTOM_VALUES)
                    .customFields(contactInfoFieldService.listEnabled(user), customFieldValueHandler).addNested();
        } else {
            // Without contact infos the whole nested object is left out of the log.
            descriptor.ignore((Property) UserAddressDTO.CONTACT_INFO);
        }
        return descriptor;
    }

    @Override
    protected UserAddress getEntityToViewLog(final long key) {
        return find(UserAddress.class, key);
    }
}
