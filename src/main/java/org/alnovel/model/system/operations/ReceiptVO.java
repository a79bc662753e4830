/*
 * Assembles a whole receipt from a title, a header and a footer, each a single ReceiptPartVO, with
 * a list of labelled ReceiptItemVO entries. Every part is optional and unchecked, and the item
 * list is kept exactly as passed in.
 */
package org.alnovel.model.system.operations;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * Value object for receipt.
 */
public class ReceiptVO extends Bean {

    private static final long serialVersionUID = 1L;

    private ReceiptPartVO footer;
    private ReceiptPartVO header;
    /**
     * The elements are ReceiptItemVO rather than plain parts, so each one carries a label and a
     * label style as well as its text.
     */
    private List<ReceiptItemVO> items;
    /**
     * Held once at receipt level, not inside each ReceiptItemVO.
     */
    private String labelSuffix;
    private ReceiptPartVO title;

    public ReceiptPartVO getFooter() {
        return footer;
    }

    public ReceiptPartVO getHeader() {
        return header;
    }

    public List<ReceiptItemVO> getItems() {
        return items;
    }

    public String getLabelSuffix() {
        return labelSuffix;
    }

    public ReceiptPartVO getTitle() {
        return title;
    }

    public void setFooter(final ReceiptPartVO footer) {
        this.footer = footer;
    }

    public void setHeader(final ReceiptPartVO header) {
        this.header = header;
    }

    public void setItems(final List<ReceiptItemVO> items) {
        this.items = items;
    }

    public void setLabelSuffix(final String labelSuffix) {
        this.labelSuffix = labelSuffix;
    }

    public void setTitle(final ReceiptPartVO title) {
        this.title = title;
    }
}
