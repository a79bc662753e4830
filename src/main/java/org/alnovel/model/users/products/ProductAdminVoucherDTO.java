/*
 * Extends ProductVoucherDTO with four independent boolean flags: view, generate,
 * changeExpirationDate and cancel. Each flag is read through an is-getter, written through a
 * setter and paired with a Boolean property constant. The setters do not relate the flags to one
 * another, so any combination can be stored, for example cancel true while view is false.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.Property;

/**
 * Data transfer object of a product admin voucher.
 */
public class ProductAdminVoucherDTO extends ProductVoucherDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, ProductAdminVoucherDTO> VIEW = new Property<>(ProductAdminVoucherDTO.class, "view", Boolean.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> GENERATE = new Property<>(ProductAdminVoucherDTO.class, "generate", Boolean.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> CHANGE_EXPIRATION_DATE = new Property<>(ProductAdminVoucherDTO.class, "changeExpirationDate", Boolean.class);
    public static final Property<Boolean, ProductAdminVoucherDTO> CANCEL = new Property<>(ProductAdminVoucherDTO.class, "cancel", Boolean.class);

    /**
     * All four are primitives, so a new instance has every flag false until a setter changes it.
     * None of them can ever hold null.
     */
    private boolean view;
    private boolean generate;
    private boolean changeExpirationDate;
    private boolean cancel;

    public boolean isCancel() {
        return cancel;
    }

    public boolean isChangeExpirationDate() {
        return changeExpirationDate;
    }

    public boolean isGenerate() {
        return generate;
    }

    public boolean isView() {
        return view;
    }

    public void setCancel(final boolean cancel) {
        this.cancel = cancel;
    }

    public void setChangeExpirationDate(final boolean changeExpirationDate) {
        this.changeExpirationDate = changeExpirationDate;
    }

    public void setGenerate(final boolean generate) {
        this.generate = generate;
    }

    public void setView(final boolean view) {
        this.view = view;
    }
}
