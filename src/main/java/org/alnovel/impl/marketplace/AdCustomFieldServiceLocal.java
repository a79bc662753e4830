/*
 * Extends the public ad custom field service with CRUD operations over AdCustomField entities,
 * with Void as the last type argument, and adds per-user field lists, an action list and an
 * operation lookup for other services.
 */
package org.alnovel.impl.marketplace;

import java.util.List;

import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.marketplace.fields.AdCustomFieldActions;
import org.alnovel.model.marketplace.fields.AdCustomFieldDTO;
import org.alnovel.model.marketplace.fields.AdCustomFieldData;
import org.alnovel.model.users.products.ViewManageOperation;
import org.alnovel.services.marketplace.AdCustomFieldService;

/**
 * Local extension of {@link AdCustomFieldService}, with the operations used by other services.
 */
public interface AdCustomFieldServiceLocal extends AdCustomFieldService, CRUDServiceLocal<AdCustomField, AdCustomFieldDTO, AdCustomFieldData, Void> {

    List<AdCustomField> listVisibleFieldEnabledToOwner(User user);

    List<AdCustomField> listVisible(User user, boolean manager);

    /**
     * The only list here that takes no user, and the only method declaring FrameworkException.
     */
    List<AdCustomField> listAll() throws FrameworkException;

    List<AdCustomField> listEnabled(User user);

    List<AdCustomField> listManagedFieldEnabledToOwner(User user);

    List<AdCustomFieldActions> listVisibleActionsEnabledToOwner(User user);

    /**
     * Returns a single ViewManageOperation for one field and user rather than a list.
     */
    ViewManageOperation getOperation(AdCustomField field, User user);
}
