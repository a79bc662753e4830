/*
 * Editable form of a voucher template, extending ConfigurationEntityDTO with three fields: a
 * nullable id of another template it is based on, the content text and a style value.
 */
package org.alnovel.model.banking.vouchertemplates;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object for voucher template.
 */
public class VoucherTemplateDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Long, VoucherTemplateDTO> BASED_ON_ID = new Property<>(VoucherTemplateDTO.class, "basedOnId", Long.class);
    public static final Property<String, VoucherTemplateDTO> CONTENT = new Property<>(VoucherTemplateDTO.class, "content", String.class);
    public static final Property<CharSequence, VoucherTemplateDTO> STYLE = new Property<>(VoucherTemplateDTO.class, "style", CharSequence.class);

    private Long basedOnId;
    private String content;
    /**
     * style accepts any CharSequence, while content must be a String; the setter keeps the given
     * object, so a mutable builder passed in can still change afterwards.
     */
    private CharSequence style;

    public Long getBasedOnId() {
        return basedOnId;
    }

    public String getContent() {
        return content;
    }

    public CharSequence getStyle() {
        return style;
    }

    public void setBasedOnId(final Long basedOnId) {
        this.basedOnId = basedOnId;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setStyle(final CharSequence style) {
        this.style = style;
    }
}
