/*
 * Supplies the entity-log settings for phones: the entity class and log type, the user a phone
 * belongs to, whether a phone counts as private, and which DTO properties are logged under which
 * UI label keys. The descriptor is built per entity, picking the mobile or land-line DTO type and
 * adding subtype properties through a cast. Log ownership is resolved by loading the owning user
 * and delegating to the registered handler for operators or regular users.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.EntityLog;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.LandLinePhone;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.User;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.impl.system.EntityLogHandler;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.phones.LandLinePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.phones.PhoneDTO;
import org.alnovel.model.users.users.UserNature;
import org.springframework.stereotype.Component;

@Component
public class PhoneEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<Phone, PhoneDTO> {

    @Override
    public Class<Phone> getEntityClass() {
        return Phone.class;
    }

    @Override
    public BasicUser getRelatedUser(Phone entity) {
        return entity.getUser();
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.PHONE;
    }

    @Override
    public boolean isPrivateEntity(Phone entity) {
        // A null phone counts as not private; otherwise privacy follows the phone's hidden flag.
        return entity == null ? false : entity.isHidden();
    }

    @Override
    public EntityLogDescriptor<? extends PhoneDTO> resolveLogDescriptor(Phone
                                                                                entity) {
        // Common phone properties are mapped to label keys, while the formatted and normalized
        // numbers and the user link are excluded from the log.
        EntityLogDescriptor<PhoneDTO> descriptor = new EntityLogDescriptor<PhoneDTO>(
                resolveDTOType(entity))
                .property(PhoneDTO.NAME, GeneralKeys.Ui.NAME)
                .property(PhoneDTO.RAW_NUMBER, UsersKeys.Phones.NUMBER)
                .property(PhoneDTO.HIDDEN, GeneralKeys.Ui.FIELD_VISIBILITY)
                .ignore(PhoneDTO.FORMATTED_NUMBER).ignore(PhoneDTO.NORMALIZED_NUMBER)
                .ignore(PhoneDTO.USER);
        // cast() widens the descriptor so subtype properties can be added: land lines log the
        // extension, and mobiles log the verification and SMS flags but not the code send date.
        if (entity instanceof LandLinePhone) {
            descriptor.cast()
                    .property(LandLinePhoneDTO.EXTENSION, UsersKeys.Phones.EXTENSION);
        } else if (entity instanceof MobilePhone) {
            descriptor
                    .cast()
                    .property(MobilePhoneDTO.VERIFIED, UsersKeys.Phones.VERIFIED)
                    .property(MobilePhoneDTO.ENABLED_FOR_SMS,
                            UsersKeys.Phones.ENABLED_FOR_SMS)
                    .ignore(MobilePhoneDTO.VERIFICATION_CODE_SEND_DATE);
        }
        return descriptor;
    }

    @Override
    protected Phone getEntityToViewLog(long id) {
        return find(getEntityClass(), id);
    }

    @Override
    protected <BE extends BaseEntity, EDTO extends EntityDTO> EntityLogHandler<BE, EDTO> resolveOwnerEntityLogHandler(
            EntityLog log) {
        BasicUser user = entityManagerHandler.find(BasicUser.class, log.getOwnerEntityId());
        // Any nature other than OPERATOR falls back to the User handler, so the owner side of the
        // log is shown through either the operator or the user handler.
        Class<?> type = user.getNature() == UserNature.OPERATOR ? Operator.class : User.class;
        return entityLogRegistry.getHandler(type);
    }

    private Class<? extends PhoneDTO> resolveDTOType(Phone entity) {
        // Anything that isn't a MobilePhone, null included, maps to the land-line DTO type.
        return entity instanceof MobilePhone ? MobilePhoneDTO.class : LandLinePhoneDTO.class;
    }

}
