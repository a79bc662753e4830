/*
 * Defines which fields of a user address are recorded in its change log, with the message key used
 * to label each one, and which fields are left out. Only addresses of type UserAddress are logged.
 * resolveLogDescriptor uses the address's owner in two ways: the user's configuration decides
 * which address fields are shown, and the user's contact-info setup decides whether a nested
 * contact-info section is added.
 */
package org.alnovel.impl.users;

import java.util.Set;

import org.alnovel.entities.users.Address;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.addresses.AddressDTO;
import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.contactinfos.AddressContactInfoDTO;
import org.alnovel.utils.AddressHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AddressEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<Address, UserAddressDTO> {

    @Autowired
    private ContactInfoServiceLocal contactInfoService;
    @Autowired
    private ContactInfoFieldServiceLocal contactInfoFieldService;

    @Override
    public Class<Address> getEntityClass() {
        return Address.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.ADDRESS;
    }

    @Override
    public boolean isLogEnabled(final Address address) {
        // Logging is limited to UserAddress instances, which matches the unchecked casts to
        // UserAddress in resolveLogDescriptor and getRelatedUser.
        return address instanceof UserAddress;
    }

    @Override
    public EntityLogDescriptor<UserAddressDTO> resolveLogDescriptor(final Address address) {
        final EntityLogDescriptor<UserAddressDTO> log = new EntityLogDescriptor<>(UserAddressDTO.class)
                .property(UserAddressDTO.NAME, GeneralKeys.Ui.NAME)
                .property(UserAddressDTO.HIDDEN, UsersKeys.Addresses.HIDDEN)
                .property(UserAddressDTO.DEFAULT_ADDRESS, UsersKeys.Addresses.DEFAULT)
                .ignore(UserAddressDTO.USER)
                .ignore(UserAddressDTO.LOCATION)
                .ignore(UserAddressDTO.LOCATED);

        // Iterate over all address fields, enabling/disabling those which are relevant to the entity
        final Set<AddressFields> enabledFields = configurationHandler
                .getAccessor(((UserAddress) address).getUser())
                .getAddressConfiguration()
                .getEnabledAddressFields();
        // Every AddressFields value is visited, so each address property ends up either labelled
        // or explicitly ignored, depending on the enabled set from the user's configuration.
        for (final AddressFields field : AddressFields.values()) {
            final org.alnovel.model.Property<String, AddressDTO> property = AddressHelper.getDTOPropertyForField(field);
            // The whole enabled set is passed along with the field, so the label can depend on
            // which other fields are enabled, not just on the field itself.
            final MessageKey key = AddressHelper.resolveKey(enabledFields, field);
            final boolean enabled = enabledFields.contains(field);
            // A disabled field is recorded as ignored rather than left out of the descriptor.
            log.propertyOrIgnore(property, key, enabled);
        }

        if (address instanceof UserAddress) {
            final User user = ((UserAddress) address).getUser();
            // With no user, or a user who cannot have contact infos, the contact-info block is
            // ignored as a whole.
            if (user == null || !contactInfoService.canHaveContactInfos(user)) {
                log.ignore(UserAddressDTO.CONTACT_INFO);
            } else {
                // The nested descriptor lists the fixed phone and email properties. It ignores the
                // raw custom values and instead adds the custom fields enabled for this user,
                // formatted through customFieldValueHandler. addNested then attaches the block to
                // the parent descriptor.
                log.nested(UserAddressDTO.CONTACT_INFO)
                        .property(AddressContactInfoDTO.EMAIL, UsersKeys.ContactInfos.EMAIL)
                        .property(AddressContactInfoDTO.MOBILE_PHONE, UsersKeys.ContactInfos.MOBILE_PHONE)
                        .property(AddressContactInfoDTO.LAND_LINE_PHONE, UsersKeys.ContactInfos.LAND_LINE_PHONE)
                        .property(AddressContactInfoDTO.LAND_LINE_EXTENSION, UsersKeys.ContactInfos.LAND_LINE_EXTENSION)
                        .ignore(AddressContactInfoDTO.CUSTOM_VALUES)
                        .customFields(contactInfoFieldService.listEnabled(user), customFieldValueHandler)
                        .addNested();
            }
        } else {
            // Any Address that is not a UserAddress gets no contact-info section.
            log.ignore(UserAddressDTO.CONTACT_INFO);
        }

        return log;
    }

    @Override
    protected Address getEntityToViewLog(final long entityId) {
        // A missing entity or a plain Address fails the instanceof test, so null is returned in
        // either case.
        final Address address = find(Address.class, entityId);
        if (address instanceof UserAddress) {
            return address;
        }
        return null;
    }

    @Override
    public BasicUser getRelatedUser(final Address entity) {
        return ((UserAddress) entity).getUser();
    }
}
