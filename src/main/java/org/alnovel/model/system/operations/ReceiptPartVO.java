/*
 * Describes one formatted piece of a receipt: its text plus alignment, a bold or normal style,
 * separate height and width sizes, and flags for a line before and after it. Every field is a
 * nullable reference set on its own, and this class chooses no defaults. TEXT describes the text
 * property by owner class, name and String type.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Value object for receipt part.
 */
public class ReceiptPartVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ReceiptPartVO> TEXT = new Property<>(ReceiptPartVO.class, "text", String.class);

    private ReceiptPartAlign align;
    /**
     * Height and width both use ReceiptPartSize but are set apart, so a part can be DOUBLE in
     * height while NORMAL in width.
     */
    private ReceiptPartSize height;
    /**
     * lineAfter and lineBefore are boxed Booleans, so null is a third state beside true and false,
     * and callers must check for null before unboxing.
     */
    private Boolean lineAfter;
    private Boolean lineBefore;
    private ReceiptPartStyle style;
    private String text;
    private ReceiptPartSize width;

    public ReceiptPartAlign getAlign() {
        return align;
    }

    public ReceiptPartSize getHeight() {
        return height;
    }

    public Boolean getLineAfter() {
        return lineAfter;
    }

    public Boolean getLineBefore() {
        return lineBefore;
    }

    public ReceiptPartStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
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

    public void setLineAfter(final Boolean lineAfter) {
        this.lineAfter = lineAfter;
    }

    public void setLineBefore(final Boolean lineBefore) {
        this.lineBefore = lineBefore;
    }

    public void setStyle(final ReceiptPartStyle style) {
        this.style = style;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void setWidth(final ReceiptPartSize width) {
        this.width = width;
    }
}
