/*
 * Defines the entity log layout for custom field possible values: it maps each logged property to
 * its label key and leaves out the owning field.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDTO;
import org.springframework.stereotype.Component;

@Component
public abstract class BaseCustomFieldPossibleValueEntityLogHandlerImpl<CFPV extends CustomFieldPossibleValue> extends BaseEntityLogHandlerImpl<CFPV, CustomFieldPossibleValueDTO> {

    @Override
    public EntityLogDescriptor<? extends CustomFieldPossibleValueDTO> resolveLogDescriptor(final CFPV entity) {
        // The descriptor always uses the base CustomFieldPossibleValueDTO class whatever the
        // entity subtype, and FIELD is excluded through ignore.
        return new EntityLogDescriptor<CustomFieldPossibleValueDTO>(CustomFieldPossibleValueDTO.class)
                .property(CustomFieldPossibleValueDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(CustomFieldPossibleValueDTO.CATEGORY, SystemKeys.Fields.POSSIBLE_VALUE_CATEGORY)
                .property(CustomFieldPossibleValueDTO.DEFAULT_VALUE, SystemKeys.Fields.POSSIBLE_VALUE_DEFAULT_ON_CREATION)
                .property(CustomFieldPossibleValueDTO.DEFAULT_ON_SEARCH, SystemKeys.Fields.POSSIBLE_VALUE_DEFAULT_ON_SEARCH)
                .property(CustomFieldPossibleValueDTO.VALUE, SystemKeys.Fields.POSSIBLE_VALUE_VALUE)
                .ignore(CustomFieldPossibleValueDTO.FIELD);
    }
}
