/*
 * Builds PhoneDTO instances from source objects, adding a formatted number for Phone sources on
 * top of the generic property copy done by the superclass.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.Phone;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.users.phones.PhoneDTO;
import org.springframework.stereotype.Component;

@Component
public class PhoneDTOConverter extends ObjectConverter<PhoneDTO> {
    public PhoneDTOConverter() {
        super(PhoneDTO.class);
    }

    @Override
    protected void fill(Object source, PhoneDTO target, Object[] selectedProperties, InvocationContext.ConversionContext context) {
        super.fill(source, target, selectedProperties, context);
        if (source instanceof Phone) {
            Phone phone = (Phone) source;
            // Runs after the generic copy, so this formatted value is the last one set; non-Phone
            // sources keep whatever the superclass filled in.
            target.setFormattedNumber(getFormatter().format(phone, false));
        }
    }
}
