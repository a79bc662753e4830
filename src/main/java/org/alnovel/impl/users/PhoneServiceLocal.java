/*
 * Extends the public phone service with CRUD over Phone and adds per-user phone queries: counters
 * by nature, a mobile phone looked up by number, the default phone, list data, lists filtered by
 * nature or SMS use, validation, SMS enabling and bulk removal.
 */
package org.alnovel.impl.users;

import java.util.List;
import java.util.Map;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Phone;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.phones.PhoneDTO;
import org.alnovel.model.users.phones.PhoneData;
import org.alnovel.model.users.phones.PhoneDataParams;
import org.alnovel.model.users.phones.PhoneListData;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.services.users.PhoneService;

/**
 * Local interface for {@link PhoneService}.
 */
public interface PhoneServiceLocal extends PhoneService, CRUDServiceLocal<Phone, PhoneDTO, PhoneData, PhoneDataParams> {

    /**
     * The map is keyed by PhoneNature, with an Integer count for each nature.
     */
    Map<PhoneNature, Integer> counters(BasicUser user);

    MobilePhone findByNumber(String number);

    Phone getDefaultPhone(BasicUser user);

    PhoneListData getPhoneListData(BasicUser user);

    Validator getValidator(PhoneDTO dto, BasicUser owner);

    List<Phone> listByUser(BasicUser user, PhoneNature nature);

    List<MobilePhone> listEnabledPhonesForSmsNotification(BasicUser user, boolean includeAliases);

    /**
     * The only method declared in this interface that throws FrameworkException.
     */
    void verifyAndEnableForSms(MobilePhone phone) throws FrameworkException;

    void removeAll(BasicUser user);

}
