package org.alnovel.impl.utils.validation.validations;

import java.beans.PropertyDescriptor;
import java.util.Collection;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Ensures the value is not the name of a property of any of the given classes
 */
public class NoPropertyOfValidation extends NoneOfValidation {

    NoPropertyOfValidation(final Collection<Class<?>> entityClasses) {
        super(entityClasses);
    }

    /**
     * Each entry of the constructor collection is a class. The value fails when it equals the name
     * of any bean property that class exposes.
     */
    @Override
    protected boolean isValid(final Object current, final Object expected) {
        BeanWrapper wrapper = new BeanWrapperImpl((Class<?>) expected);
        for (PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
            if (pd.getName().equals(current)) {
                return false;
            }
        }
        return true;
    }
}
