/*
 * Extends a receipt part with a label that has its own style, so a BOLD label can sit next to
 * NORMAL inherited text. LABEL describes the label property by owner class, name and String type.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Value object for a receipt item: a receipt part with a label.
 */
public class ReceiptItemVO extends ReceiptPartVO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ReceiptItemVO> LABEL = new Property<>(ReceiptItemVO.class, "label", String.class);

    private String label;
    private ReceiptPartStyle labelStyle;

    public String getLabel() {
        return label;
    }

    public ReceiptPartStyle getLabelStyle() {
        return labelStyle;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setLabelStyle(final ReceiptPartStyle labelStyle) {
        this.labelStyle = labelStyle;
    }
}
