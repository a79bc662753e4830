package org.alnovel.impl.users;

import org.alnovel.entities.users.QBasicUser;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.impl.utils.validation.validations.ValidationErrors;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.utils.StringHelper;

/**
 * Validates that no other user, which is neither removed nor purged, has the same username,
 * ignoring case.
 */
public class UniqueUsernameValidation extends BasePropertyValidation {

    private final Long id;

    /**
     * The user with the given id, when not null, is the one being validated, so its own username
     * is not taken into account
     */
    public UniqueUsernameValidation(final Long id) {
        super(ValidationErrors.unique());
        this.id = id;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        final String username = StringHelper.trimToNull((String) value);
        if (username == null) {
            return true;
        }
        final QBasicUser $ = QBasicUser.basicUser;
        final DBQuery<?> query = getEntityManagerHandler().from($)
                .where($.username.equalsIgnoreCase(username), $.status.notIn(UserStatus.REMOVED, UserStatus.PURGED));
        if (id != null) {
            query.where($.id.ne(id));
        }
        return !query.hasResults();
    }
}
