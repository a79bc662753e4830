/*
 * Declares voucher template calls beyond the generic CRUD ones: importing built-in templates,
 * telling whether one is built in, and listing all templates.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.VoucherTemplate;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateDTO;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateData;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateVO;

/**
 * Local interface of the voucher template service.
 */
public interface VoucherTemplateServiceLocal extends CRUDServiceLocal<VoucherTemplate, VoucherTemplateDTO, VoucherTemplateData, VoucherTemplateVO> {

    /**
     * Returns the imported entities, not value objects.
     */
    List<VoucherTemplate> importBuiltin();

    boolean isBuiltIn(VoucherTemplate template);

    /**
     * Unlike importBuiltin, returns value objects and declares FrameworkException.
     */
    List<VoucherTemplateVO> list() throws FrameworkException;

}
