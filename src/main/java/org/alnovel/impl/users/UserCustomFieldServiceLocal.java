/*
 * Extends the public user custom field service with the CRUD local contract, with Void as the
 * fourth type. It adds lookups over all fields and their claims and a purge of one user's values.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.users.fields.UserCustomFieldDTO;
import org.alnovel.model.users.fields.UserCustomFieldData;
import org.alnovel.services.users.UserCustomFieldService;

/**
 * Local interface for {@link UserCustomFieldService}.
 */
public interface UserCustomFieldServiceLocal extends UserCustomFieldService, CRUDServiceLocal<UserCustomField, UserCustomFieldDTO, UserCustomFieldData, Void> {

    /**
     * Takes a field and a raw string value and answers with a single boolean.
     */
    boolean existsUser(UserCustomField field, String value);

    List<UserCustomField> listAll();

    List<String> listOidcClaims();

    void purgeValues(BasicUser user);

}
