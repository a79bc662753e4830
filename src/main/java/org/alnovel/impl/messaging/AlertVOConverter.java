/*
 * Fills an AlertVO with the generic copy and then, for an Alert source, sets its text. The text is
 * the translated message for the alert type's text key in HTML format, with arguments resolved
 * from the alert by the alert service.
 */
package org.alnovel.impl.messaging;

import org.alnovel.entities.messaging.Alert;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.messaging.alerts.AlertType;
import org.alnovel.model.messaging.alerts.AlertVO;
import org.alnovel.utils.MessageFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlertVOConverter extends EntityVOConverter<AlertVO> {

    @Autowired
    private TranslationHandler translationHandler;
    @Autowired
    private AlertServiceLocal alertService;

    public AlertVOConverter() {
        super(AlertVO.class);
    }

    @Override
    protected void fill(Object from, AlertVO to, Object[] properties, InvocationContext.ConversionContext ctx) {
        // The generic fill runs first, so the text set below replaces any text it copied.
        super.fill(from, to, properties, ctx);
        if (from instanceof Alert) {
            Alert alert = (Alert) from;
            AlertType type = alert.getType();
            Object[] arguments = alertService.resolveArguments(alert);
            // The arguments fill the placeholders of the type's translated text.
            to.setText(translationHandler.message(MessageFormat.HTML, type.keyForText(), arguments));
        }
    }
}
