/*
 * Puts permission checks in front of the service for custom fields of ads. The constructor passes
 * the ad configuration view and manage permissions to the generic custom field security base. list
 * runs the view check before it returns the local service's list of fields. getImplementation
 * supplies the injected local service to the base class.
 */
package org.alnovel.security.marketplace;

import java.util.List;

import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValue;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValueCategory;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.marketplace.fields.AdCustomFieldDTO;
import org.alnovel.model.marketplace.fields.AdCustomFieldData;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseSimpleCustomFieldServiceSecurity;
import org.alnovel.services.marketplace.AdCustomFieldService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class AdCustomFieldServiceSecurity
		extends
		BaseSimpleCustomFieldServiceSecurity<AdCustomFieldDTO, AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue, AdCustomFieldData, Void>
		implements AdCustomFieldService {

	@Autowired
	private AdCustomFieldServiceLocal adCustomFieldService;

	public AdCustomFieldServiceSecurity() {
		super(AdCustomField.class, Permission.AD_CONFIGURATION_VIEW,
				Permission.AD_CONFIGURATION_MANAGE);
	}

	@Override
	public List<CustomFieldVO> list() {
		// Listing only reads field definitions, so it needs the view check and not the manage
		// check.
		checkViewPermission();
		return adCustomFieldService.list();
	}

	@Override
	protected AdCustomFieldServiceLocal getImplementation() {
		return adCustomFieldService;
	}

}
