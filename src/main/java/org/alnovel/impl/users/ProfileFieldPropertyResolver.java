package org.alnovel.impl.users;

import com.querydsl.core.types.Path;

import org.alnovel.entities.users.AbstractProductProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.utils.ObjectHelper;

/**
 * A property resolver over profile field relationships of the products, keyed by the profile
 * field: the basic field, or else the custom field.
 *
 * @param <R> The relationship type
 */
public abstract class ProfileFieldPropertyResolver<R extends AbstractProductProfileField> extends BasePropertyResolver<ProfileField, R> {

    /**
     * The name under which the profile field of each entry is kept
     */
    public static final String PROFILE_FIELD = "profileField";

    @Override
    public String getKeyPropertyName() {
        return PROFILE_FIELD;
    }

    @Override
    protected ProfileField getKey(final R relationship) {
        return ObjectHelper.defaultValue(relationship.getBasicField(), relationship.getCustomField());
    }

    /**
     * The profile field is either of two paths, so there is no single key path
     */
    @Override
    protected Path<ProfileField> getKeyPath() {
        return null;
    }
}
