package org.alnovel.impl.utils.pdf;

/**
 * Generates PDF documents from templates
 */
public interface PdfHandler {

    PdfTemplate newTemplate(String content, String customStyle);
}
