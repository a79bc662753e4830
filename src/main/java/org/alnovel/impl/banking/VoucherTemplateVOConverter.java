/*
 * Converts voucher templates to view objects. The built-in flag is set from the template service's
 * check on the internal name, then generic field filling runs; sources that are not
 * VoucherTemplate skip the flag.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.VoucherTemplate;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VoucherTemplateVOConverter extends EntityVOConverter<VoucherTemplateVO> {
    @Autowired
    private VoucherTemplateServiceLocal voucherTemplateService;

    public VoucherTemplateVOConverter() {
        super(VoucherTemplateVO.class);
    }

    @Override
    protected void fill(final Object from, final VoucherTemplateVO to, final Object[] fields, final InvocationContext.ConversionContext context) {
        if (from instanceof VoucherTemplate) {
            final VoucherTemplate template = (VoucherTemplate) from;
            // The flag is computed here rather than copied, since it depends on the service's set
            // of built-in names.
            to.setBuiltIn(voucherTemplateService.isBuiltIn(template));
        }
        super.fill(from, to, fields, context);
    }
}
