/*
 * Groups four values for a network with initial data: a BasicNetworkInitialDataDTO, a list of
 * LanguageVO, a LocalizationData and a NetworkData. Each setter stores the given reference and
 * each getter returns it unchanged, with null until set.
 */
package org.alnovel.model.system.networks;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.utils.LocalizationData;

/**
 * Data of network with initial data.
 */
public class NetworkWithInitialDataData extends Bean {

    private static final long serialVersionUID = 1L;

    private BasicNetworkInitialDataDTO basicData;
    /**
     * A List, so the order given by the setter's caller is the order read back.
     */
    private List<LanguageVO> languages;
    private LocalizationData localizationData;
    private NetworkData networkData;

    public BasicNetworkInitialDataDTO getBasicData() {
        return basicData;
    }

    public List<LanguageVO> getLanguages() {
        return languages;
    }

    public LocalizationData getLocalizationData() {
        return localizationData;
    }

    public NetworkData getNetworkData() {
        return networkData;
    }

    public void setBasicData(final BasicNetworkInitialDataDTO basicData) {
        this.basicData = basicData;
    }

    public void setLanguages(final List<LanguageVO> languages) {
        this.languages = languages;
    }

    public void setLocalizationData(final LocalizationData localizationData) {
        this.localizationData = localizationData;
    }

    public void setNetworkData(final NetworkData networkData) {
        this.networkData = networkData;
    }
}
