/*
 * Converts a QuickAccess entity into a QuickAccessDTO, producing the nested configuration entity
 * VO through QuickAccessHandler according to the entity's quick access type.
 */
package org.alnovel.impl.users;

import org.apache.commons.lang.ArrayUtils;
import org.alnovel.entities.users.QuickAccess;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.utils.QuickAccessDTO;
import org.alnovel.server.utils.PropertyHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class QuickAccessDTOConverter extends ObjectConverter<QuickAccessDTO> {

    @Autowired
    private QuickAccessHandler quickAccessHandler;

    public QuickAccessDTOConverter() {
        super(QuickAccessDTO.class);
    }

    @Override
    protected void fill(final Object entity, final QuickAccessDTO dto, Object[] properties, final InvocationContext.ConversionContext context) {
        if (entity instanceof QuickAccess) {
            QuickAccess access = (QuickAccess) entity;
            // Only when ENTITY is not yet among the properties is it added to the list given to
            // the generic fill; the handler then builds the VO. Otherwise, or for non-QuickAccess
            // input, only the generic fill runs.
            if (!PropertyHelper.contains(QuickAccessDTO.ENTITY.getName(), properties)) {
                super.fill(entity, dto, properties = ArrayUtils.add(properties, QuickAccessDTO.ENTITY), context);
                dto.setEntity(quickAccessHandler.toEntityVO(access));
                return;
            }
        }
        super.fill(entity, dto, properties, context);
    }
}
