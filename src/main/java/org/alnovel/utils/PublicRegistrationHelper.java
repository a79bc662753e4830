package org.alnovel.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.alnovel.model.access.identityproviders.IdentityProviderCallbackResult;
import org.alnovel.model.users.users.PublicRegistrationData;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Helper methods for the public registration of users.
 */
public final class PublicRegistrationHelper {

    private static final String[] COPIED_PROPERTIES = { "name", "username", "email" };

    private PublicRegistrationHelper() {
    }

    /**
     * Fills the registration DTO of the data with the profile returned by an identity provider: the
     * name, login name and e-mail, and the image, which is added to the images to upload. Values
     * already set in the DTO, and properties the DTO doesn't have, are left as they are.
     */
    @SuppressWarnings("unchecked")
    public static void fillFromIdentityProvider(final PublicRegistrationData data, final IdentityProviderCallbackResult result) {
        if (data == null || result == null || data.getDto() == null) {
            return;
        }
        final Object dto = data.getDto();
        for (final String property : COPIED_PROPERTIES) {
            final Object value = read(result, property);
            if (StringHelper.isNotBlank(value) && StringHelper.isBlank(read(dto, property))) {
                write(dto, property, value);
            }
        }
        final Object image = read(result, "image");
        if (StringHelper.isNotBlank(image) && PropertyUtils.isWriteable(dto, "images")) {
            List<Object> images = new ArrayList<>();
            final Object current = read(dto, "images");
            if (current instanceof Collection) {
                images.addAll((Collection<Object>) current);
            }
            if (!images.contains(image)) {
                images.add(image);
            }
            write(dto, "images", images);
        }
    }

    private static Object read(final Object bean, final String property) {
        try {
            return PropertyUtils.isReadable(bean, property) ? PropertyUtils.getProperty(bean, property) : null;
        } catch (final ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + property + " of " + bean.getClass().getName(), e);
        }
    }

    private static void write(final Object bean, final String property, final Object value) {
        try {
            if (PropertyUtils.isWriteable(bean, property)) {
                PropertyUtils.setProperty(bean, property, value);
            }
        } catch (final ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot write " + property + " of " + bean.getClass().getName(), e);
        }
    }
}
