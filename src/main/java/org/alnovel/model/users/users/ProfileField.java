package org.alnovel.model.users.users;

import org.alnovel.model.system.fields.HasValueMatch;
import org.alnovel.model.system.fields.ValueMatch;

/**
 * A field of the user profile: a basic field, a user custom field or its value object. Keyword
 * searches match its values as given by {@link #getValueMatch()}.
 */
public interface ProfileField extends HasValueMatch {

    /**
     * By default a field is not matched by keywords
     */
    @Override
    default ValueMatch getValueMatch() {
        return null;
    }
}
