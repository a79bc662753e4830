/*
 * Converts objects into UserFormatConfigurationDTO. For a UserFormatConfiguration source, it first
 * sets the converted profile fields and adds PROFILE_FIELDS to the properties that the generic
 * fill receives.
 */
package org.alnovel.impl.system;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.system.UserFormatConfiguration;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.system.configurations.UserFormatConfigurationDTO;
import org.springframework.stereotype.Component;

@Component
public class UserFormatConfigurationDTOConverter extends ObjectConverter<UserFormatConfigurationDTO> {

    public UserFormatConfigurationDTOConverter() {
        super(UserFormatConfigurationDTO.class);
    }

    @Override
    protected void fill(final Object source, final UserFormatConfigurationDTO target, Object[] properties, final InvocationContext.ConversionContext conversionContext) {
        if (source instanceof UserFormatConfiguration) {
            final UserFormatConfiguration configuration = (UserFormatConfiguration) source;
            // ArrayUtils.add returns a new array, so the caller's properties array is not changed.
            // The extended array is what super.fill receives.
            properties = ArrayUtils.add(properties, UserFormatConfigurationDTO.PROFILE_FIELDS);
            target.setProfileFields(profileFieldHandler.toVOs(configuration.getProfileFields()));
        }
        super.fill(source, target, properties, conversionContext);
    }

}
