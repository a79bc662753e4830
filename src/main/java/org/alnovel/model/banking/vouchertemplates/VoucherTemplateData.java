/*
 * Extends EntityData bound to VoucherTemplateDTO and adds two lists: the template images and the
 * voucher types. Both use ListProperty descriptors that record the element class.
 */
package org.alnovel.model.banking.vouchertemplates;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;

/**
 * Data for voucher template.
 */
public class VoucherTemplateData extends EntityData<VoucherTemplateDTO> {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<VoucherTemplateImageVO, VoucherTemplateData> IMAGES = new ListProperty<>(VoucherTemplateData.class, "images", VoucherTemplateImageVO.class);
    public static final ListProperty<VoucherTypeVO, VoucherTemplateData> TYPES = new ListProperty<>(VoucherTemplateData.class, "types", VoucherTypeVO.class);

    /**
     * Images are VoucherTemplateImageVO values, which extend ImageVO without adding fields; both
     * lists are stored as given, including null.
     */
    private List<VoucherTemplateImageVO> images;
    private List<VoucherTypeVO> types;

    public List<VoucherTemplateImageVO> getImages() {
        return images;
    }

    public List<VoucherTypeVO> getTypes() {
        return types;
    }

    public void setImages(final List<VoucherTemplateImageVO> images) {
        this.images = images;
    }

    public void setTypes(final List<VoucherTypeVO> types) {
        this.types = types;
    }
}
