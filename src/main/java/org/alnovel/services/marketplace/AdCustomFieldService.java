/*
 * Ad custom field contract on the shared custom field base with Void as its third type argument.
 */
package org.alnovel.services.marketplace;

import java.util.List;

import org.alnovel.model.marketplace.fields.AdCustomFieldDTO;
import org.alnovel.model.marketplace.fields.AdCustomFieldData;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.services.system.BaseCustomFieldService;

/**
 * Service for ad custom field.
 */
public interface AdCustomFieldService extends BaseCustomFieldService<AdCustomFieldDTO, AdCustomFieldData, Void> {

    /**
     * Lists ad custom fields, taking no argument.
     */
    List<CustomFieldVO> list();
}
