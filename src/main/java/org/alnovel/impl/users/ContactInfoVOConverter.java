/*
 * Converts entities to ContactInfoVO. For ContactInfo sources it also fills custom values and
 * phone numbers, which the generic fill alone does not. Phones are parsed with the owner's
 * configuration and shown using the session's configuration. Custom values are limited to enabled
 * fields and sorted.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.entities.users.ContactInfo;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.ContactInfoFieldValue;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.contactinfos.ContactInfoVO;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ContactInfoVOConverter extends EntityVOConverter<ContactInfoVO> {
    @Autowired
    private ContactInfoFieldServiceLocal contactInfoFieldService;
    @Autowired
    private TranslationHandler translationHandler;
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;

    public ContactInfoVOConverter() {
        super(ContactInfoVO.class);
    }

    @Override
    protected void fill(final Object from, final ContactInfoVO to, final Object[] properties, final InvocationContext.ConversionContext context) {
        // Custom values and both phones are added to whatever properties were requested. Any other
        // source type falls through to the plain fill.
        if (from instanceof ContactInfo) {
            // Fill the custom values for contact infos
            final ContactInfo contactInfo = (ContactInfo) from;

            final List<Object> allProps = new ArrayList<Object>(Arrays.asList(properties));
            allProps.add(ContactInfoVO.CUSTOM_VALUES);
            allProps.add(ContactInfoVO.LAND_LINE_PHONE);
            allProps.add(ContactInfoVO.MOBILE_PHONE);
            super.fill(from, to, allProps.toArray(), context);

            final ConfigurationAccessor userAccessor = configurationHandler.getAccessor(contactInfo.getUser());
            final PhoneNumberDescriptor mobile = phoneNumberHandler.parse(contactInfo.getMobilePhone(), userAccessor);
            final PhoneNumberDescriptor landline = phoneNumberHandler.parse(contactInfo.getLandLinePhone(), userAccessor);
            // A number that parses to null keeps the value copied by the generic fill.
            if (mobile != null || landline != null) {
                final ConfigurationAccessor conf = getSessionData().getConfiguration();
                if (mobile != null) {
                    // The E.164 form goes in a separate property, and the visible number is
                    // reformatted for the viewing session.
                    to.setNormalizedMobilePhone(mobile.toE164());
                    to.setMobilePhone(phoneNumberHandler.format(mobile, conf));
                }
                if (landline != null) {
                    to.setNormalizedLandLinePhone(landline.toE164());
                    to.setLandLinePhone(phoneNumberHandler.format(landline, conf));

                    if (StringHelper.isNotBlank(contactInfo.getLandLineExtension())) {
                        // With an extension, the landline reads as the formatted number, then the
                        // translated extension prefix, then the extension, separated by single
                        // spaces.
                        to.setLandLinePhone(to.getLandLinePhone() + " " + translationHandler.message(GeneralKeys.Ui.PHONE_EXTENSION_PREFIX) + " " + contactInfo.getLandLineExtension());
                    }
                }
            }

            // Values for disabled fields are dropped, and the rest are ordered by their field's
            // natural ordering.
            final List<ContactInfoField> enabledFields = contactInfoFieldService.listEnabled(contactInfo.getUser());
            to.setCustomValues(contactInfo.getCustomValues().stream()
                    .filter(v -> enabledFields.contains(v.getField()))
                    .sorted(Comparator.comparing(ContactInfoFieldValue::getField))
                    .map(conversionHandler.convertingFunction(CustomFieldValueVO.class))
                    .collect(Collectors.toList()));
        } else {
            super.fill(from, to, properties, context);
        }
    }
}
