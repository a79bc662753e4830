package org.alnovel.impl.banking;

/**
 * The get transfer summary parameters.
 */
public class GetTransferSummaryParameters {

}
