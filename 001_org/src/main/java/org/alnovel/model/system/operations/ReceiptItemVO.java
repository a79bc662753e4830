package org.alnovel.model.system.operations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Value object for receipt item.
 */
public class ReceiptItemVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ReceiptItemVO> LABEL = new Property<>(ReceiptItemVO.class, "label", String.class);

    private ReceiptPartAlign align;
    private ReceiptPartSize height;
    private String label;
    private ReceiptPartStyle labelStyle;
    private ReceiptPartSize width;

    public ReceiptPartAlign getAlign() {
        return align;
    }

    public ReceiptPartSize getHeight() {
        return height;
    }

    public String getLabel() {
        return label;
    }

    public ReceiptPartStyle getLabelStyle() {
        return labelStyle;
    }

    public ReceiptPartSize getWidth() {
        return width;
    }

    public void setAlign(final ReceiptPartAlign align) {
        this.align = align;
    }

    public void setHeight(final ReceiptPartSize height) {
        this.height = height;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setLabelStyle(final ReceiptPartStyle labelStyle) {
        this.labelStyle = labelStyle;
    }

    public void setWidth(final ReceiptPartSize width) {
        this.width = width;
    }
}
