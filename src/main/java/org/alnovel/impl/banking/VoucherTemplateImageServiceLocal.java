/*
 * Declares how images belonging to voucher templates are listed, read and saved, adding
 * template-specific calls to the generic BaseImageServiceLocal operations.
 */
package org.alnovel.impl.banking;

import java.io.InputStream;
import java.util.List;

import org.alnovel.entities.banking.VoucherTemplate;
import org.alnovel.entities.banking.VoucherTemplateImage;
import org.alnovel.impl.system.BaseImageServiceLocal;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.banking.vouchertemplates.NewVoucherTemplateImageParams;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateImageVO;

/**
 * Local interface of the voucher template image service.
 */
public interface VoucherTemplateImageServiceLocal extends BaseImageServiceLocal<VoucherTemplateImage, NewVoucherTemplateImageParams> {

    List<VoucherTemplateImageVO> list(Long voucherTemplateId);

    /**
     * Identifies the image by template id plus name and declares the checked
     * EntityNotFoundException, which callers must handle.
     */
    byte[] readImageContent(Long voucherTemplateId, String name) throws EntityNotFoundException;

    /**
     * Takes the template entity, not its id, with the content as a stream and its content type,
     * and returns the image entity.
     */
    VoucherTemplateImage saveImage(VoucherTemplate voucherTemplate, String name, InputStream in, String contentType);

}
