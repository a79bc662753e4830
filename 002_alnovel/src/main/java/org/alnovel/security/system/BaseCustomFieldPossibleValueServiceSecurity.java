package org.alnovel.security.system;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueData;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDataParams;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.system.BaseCustomFieldPossibleValueService;

/**
 * Security implementation for {@link BaseCustomFieldPossibleValueService}.
 */
public abstract class BaseCustomFieldPossibleValueServiceSecurity<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>> extends ConfigurationEntityCRUDServiceSecurity<CustomFieldPossibleValueDTO, PV, CustomFieldPossibleValueData, CustomFieldPossibleValueDataParams> implements BaseCustomFieldPossibleValueService {

}
