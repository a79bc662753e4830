/*
 * Converts script return values into `NotificationScriptResult`. A Boolean is read as "send this":
 * true gives skip false, and false gives skip true. Any other value falls through to the generic
 * `ObjectConverter` instantiation.
 */
package org.alnovel.impl.utils.notifications;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.stereotype.Component;

@Component
public class NotificationResultConverter extends ObjectConverter<NotificationScriptResult> {

    public NotificationResultConverter() {
        super(NotificationScriptResult.class);
    }

    @Override
    protected NotificationScriptResult instantiate(Class<NotificationScriptResult> type, Object object, InvocationContext.ConversionContext context) {
        if (object instanceof Boolean) {
            NotificationScriptResult res = new NotificationScriptResult();
            // The value is negated because the result stores whether to skip, not whether to send.
            res.setSkip(!CoercionHelper.coerce(Boolean.class, object));
            return res;
        }
        return super.instantiate(type, object, context);
    }

}
