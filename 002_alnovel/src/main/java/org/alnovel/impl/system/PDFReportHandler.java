package org.alnovel.impl.system;

/**
 * Generates PDF reports.
 */
public interface PDFReportHandler {

}
