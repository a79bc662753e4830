/*
 * Lets the conversion framework turn a PinLocatorVO into the Pin it points to, by asking the pin
 * service to locate it. Any other source falls back to the base entity conversion.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.Pin;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Converter used to return a {@link Pin} from its {@link PinLocatorVO}
 */
@Component
public class PinConverter extends BaseEntityConverter<Pin> {

    @Autowired
    private PinServiceLocal pinService;

    public PinConverter() {
        super(Pin.class);
    }

    @Override
    protected Pin instantiate(final Class<Pin> targetClass, final Object source, final InvocationContext.ConversionContext context) {
        if (source instanceof PinLocatorVO) {
            return pinService.locatePin((PinLocatorVO) source, false);
        }
        return super.instantiate(targetClass, source, context);
    }

}
