/*
 * Holds a version string and two VersionedVO references, language and theme, on top of the
 * VersionedVO it extends. GetVersionedDataParams and GetMobileUserDataParams add their own page
 * references to it. Fields are null until set and are stored and returned as given.
 */
package org.alnovel.model.contentmanagement;

import org.alnovel.model.VersionedVO;

/**
 * Parameters used to get the data for editing base get versioned.
 */
public class BaseGetVersionedDataParams extends VersionedVO {

    private static final long serialVersionUID = 1L;

    private String alnovelVersion;
    private VersionedVO language;
    private VersionedVO theme;

    public String getAlnovelVersion() {
        return alnovelVersion;
    }

    public VersionedVO getLanguage() {
        return language;
    }

    public VersionedVO getTheme() {
        return theme;
    }

    public void setAlnovelVersion(final String alnovelVersion) {
        this.alnovelVersion = alnovelVersion;
    }

    public void setLanguage(final VersionedVO language) {
        this.language = language;
    }

    public void setTheme(final VersionedVO theme) {
        this.theme = theme;
    }
}
