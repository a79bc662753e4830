/*
 * Converts a QuickAccessDTO into a QuickAccess entity, resolving the nested configuration entity
 * through QuickAccessHandler by the DTO's quick access type.
 */
package org.alnovel.impl.users;

import org.apache.commons.lang.ArrayUtils;
import org.alnovel.entities.users.QuickAccess;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.utils.QuickAccessDTO;
import org.alnovel.server.utils.PropertyHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class QuickAccessConverter extends BaseEntityConverter<QuickAccess> {

    @Autowired
    private QuickAccessHandler quickAccessHandler;

    public QuickAccessConverter() {
        super(QuickAccess.class);
    }

    @Override
    protected void fill(final Object dto, final QuickAccess entity, Object[] properties, final InvocationContext.ConversionContext context) {
        if (dto instanceof QuickAccessDTO) {
            QuickAccessDTO ad = (QuickAccessDTO) dto;
            // Only when ENTITY is not yet among the properties is it added to the list given to
            // the generic fill; the handler then sets the entity. Otherwise, or for
            // non-QuickAccessDTO input, only the generic fill runs.
            if (!PropertyHelper.contains(QuickAccessDTO.ENTITY.getName(), properties)) {
                super.fill(dto, entity, properties = ArrayUtils.add(properties, QuickAccessDTO.ENTITY), context);
                entity.setEntity(quickAccessHandler.toEntity(ad));
                return;
            }
        }
        super.fill(dto, entity, properties, context);
    }
}
