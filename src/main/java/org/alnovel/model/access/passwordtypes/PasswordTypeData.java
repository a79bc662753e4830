/*
 * Extends EntityData parameterized with PasswordTypeDTO, adding the choices an editor offers:
 * strength bounds, selectable password modes and selectable scripts. Both lists are stored and
 * returned as the same references, with no copy.
 */
package org.alnovel.model.access.passwordtypes;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data for editing a password type.
 */
public class PasswordTypeData extends EntityData<PasswordTypeDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * The two bounds are independent Integers; either may be null, and nothing here keeps the
     * minimum at or below the maximum.
     */
    private Integer maxBCryptStrength;
    private Integer minBCryptStrength;
    private List<PasswordMode> modes;
    private List<CustomScriptVO> scripts;

    public Integer getMaxBCryptStrength() {
        return maxBCryptStrength;
    }

    public Integer getMinBCryptStrength() {
        return minBCryptStrength;
    }

    public List<PasswordMode> getModes() {
        return modes;
    }

    public List<CustomScriptVO> getScripts() {
        return scripts;
    }

    public void setMaxBCryptStrength(final Integer maxBCryptStrength) {
        this.maxBCryptStrength = maxBCryptStrength;
    }

    public void setMinBCryptStrength(final Integer minBCryptStrength) {
        this.minBCryptStrength = minBCryptStrength;
    }

    public void setModes(final List<PasswordMode> modes) {
        this.modes = modes;
    }

    public void setScripts(final List<CustomScriptVO> scripts) {
        this.scripts = scripts;
    }

}
