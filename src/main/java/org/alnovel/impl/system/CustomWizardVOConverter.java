/*
 * Converts wizard data into CustomWizardVO the base way and, for CustomWizard entities, uses the
 * name as the label when the label is blank.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomWizard;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.utils.StringHelper;
import org.springframework.stereotype.Component;

@Component
public class CustomWizardVOConverter extends EntityVOConverter<CustomWizardVO> {

    public CustomWizardVOConverter() {
        super(CustomWizardVO.class);
    }

    @Override
    protected void fill(Object from, CustomWizardVO to, Object[] params, InvocationContext.ConversionContext ctx) {
        // The base fill runs first, so the label and name checked below are the copied ones; other
        // source types keep whatever label the base set.
        super.fill(from, to, params, ctx);
        if (from instanceof CustomWizard) {
            // Default the label to the name
            if (StringHelper.isBlank(to.getLabel())) {
                to.setLabel(to.getName());
            }
        }
    }
}
