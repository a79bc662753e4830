/*
 * Records on each Bean which validations have already run, so repeated validate calls on the same
 * bean are skipped. The two-argument validate uses a boolean attribute; the keyed validate keeps a
 * set of keys, and the two markers are independent. Both run the validator with the REST property
 * mapping and the inherited formatter. Objects that are not Beans are validated on every call.
 */
package org.alnovel.impl.utils.validation;

import com.google.api.pathtemplate.ValidationException;

import java.util.HashSet;
import java.util.Set;

import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.utils.RestBeanPropertyMapping;
import org.alnovel.model.Bean;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ValidationHandlerImpl extends BaseGlobalHandlerImpl implements ValidationHandler {

    /**
     * Bean attribute holding the Boolean flag set by the unkeyed validate.
     */
    private static final String ALREADY_VALIDATED = "alreadyValidated";
    /**
     * Bean attribute holding the Set of keys recorded by the keyed validate.
     */
    private static final String VALIDATED_KEYS = "validatedKeys";

    @Autowired
    private RestBeanPropertyMapping restBeanPropertyMapping;

    /**
     * Creates the set on the first key and stores it on the bean, then adds later keys in place; a
     * repeated key leaves the set unchanged.
     */
    public void addValidatedKey(final Bean bean, final String key) {
        @SuppressWarnings("unchecked")
        Set<String> validatedWithKey = (Set<String>) bean.getAttribute(VALIDATED_KEYS);
        if (validatedWithKey == null) {
            validatedWithKey = new HashSet<String>();
            validatedWithKey.add(key);
            bean.setAttribute(VALIDATED_KEYS, validatedWithKey);
        } else {
            validatedWithKey.add(key);
        }
    }

    /**
     * Removes only the flag, so keys recorded under VALIDATED_KEYS stay.
     */
    public void clearAlreadyValidated(final Bean bean) {
        bean.removeAttribute(ALREADY_VALIDATED);
    }

    public boolean isAlreadyValidated(final Bean bean) {
        // Both a missing attribute and false count as not yet validated.
        return Boolean.TRUE.equals(bean.getAttribute(ALREADY_VALIDATED));
    }

    @Override
    public boolean isAlreadyValidated(final Bean bean, final String key) {
        @SuppressWarnings("unchecked")
        final Set<String> validatedWithKey = (Set<String>) bean.getAttribute(VALIDATED_KEYS);
        // The stored set is null until addValidatedKey has run once for this bean.
        return CollectionHelper.containsAny(validatedWithKey, key);
    }

    public void setAlreadyValidated(final Bean bean, final boolean alreadyValidated) {
        bean.setAttribute(ALREADY_VALIDATED, alreadyValidated);
    }

    public void validate(final Validator validator, final Object object) throws ValidationException {
        if (object instanceof Bean && isAlreadyValidated((Bean) object)) {
            return;
        }
        // The bean is marked only after the validator returns. If it throws, the bean stays
        // unmarked and the next call validates again.
        validator.validate(restBeanPropertyMapping, getFormatter(), object);
        if (object instanceof Bean) {
            setAlreadyValidated((Bean) object, true);
        }
    }

    @Override
    public void validate(final Validator validator, final Object object, final String key)
            throws ValidationException {
        if (object instanceof Bean && isAlreadyValidated((Bean) object, key)) {
            return;
        }
        // Passing with a key does not set ALREADY_VALIDATED, so a later unkeyed validate still
        // runs the validator.
        validator.validate(restBeanPropertyMapping, getFormatter(), object);
        if (object instanceof Bean) {
            addValidatedKey((Bean) object, key);
        }
    }

}
