/*
 * Bundles the data for the initial setup: the SetupDTO holding the values, a list of languages of
 * the same type that SetupDTO.LANGUAGE holds, localization data, and a flag for whether users
 * already exist. hasUsers is a primitive, so it reads false until set.
 */
package org.alnovel.model.system.setup;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.utils.LocalizationData;

/**
 * Data of setup.
 */
public class SetupData extends Bean {

    private static final long serialVersionUID = 1L;

    private SetupDTO dto;
    private boolean hasUsers;
    private List<LanguageVO> languages;
    private LocalizationData localizationData;

    public SetupDTO getDto() {
        return dto;
    }

    public List<LanguageVO> getLanguages() {
        return languages;
    }

    public LocalizationData getLocalizationData() {
        return localizationData;
    }

    public boolean isHasUsers() {
        return hasUsers;
    }

    public void setDto(final SetupDTO dto) {
        this.dto = dto;
    }

    public void setHasUsers(final boolean hasUsers) {
        this.hasUsers = hasUsers;
    }

    public void setLanguages(final List<LanguageVO> languages) {
        this.languages = languages;
    }

    public void setLocalizationData(final LocalizationData localizationData) {
        this.localizationData = localizationData;
    }
}
