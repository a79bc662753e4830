package org.alnovel.model.system.networks;

/**
 * Data transfer object for basic network initial data.
 */
public class BasicNetworkInitialDataDTO extends NetworkInitialDataDTO {

    private static final long serialVersionUID = 1L;

}
