package org.alnovel.model.contentmanagement.staticcontents;

import org.alnovel.model.EntityData;

/**
 * Data for static content.
 */
public class StaticContentData extends EntityData<BaseStaticContentDTO> {

    private static final long serialVersionUID = 1L;

    private boolean globalDefaultConfig;
    private BaseStaticContentDTO inheritedStaticContent;
    private StaticContentThemeData inheritedThemeData;
    private StaticContentThemeData themeData;

    public BaseStaticContentDTO getInheritedStaticContent() {
        return inheritedStaticContent;
    }

    public StaticContentThemeData getInheritedThemeData() {
        return inheritedThemeData;
    }

    public StaticContentThemeData getThemeData() {
        return themeData;
    }

    public boolean isGlobalDefaultConfig() {
        return globalDefaultConfig;
    }

    public void setGlobalDefaultConfig(final boolean globalDefaultConfig) {
        this.globalDefaultConfig = globalDefaultConfig;
    }

    public void setInheritedStaticContent(final BaseStaticContentDTO inheritedStaticContent) {
        this.inheritedStaticContent = inheritedStaticContent;
    }

    public void setInheritedThemeData(final StaticContentThemeData inheritedThemeData) {
        this.inheritedThemeData = inheritedThemeData;
    }

    public void setThemeData(final StaticContentThemeData themeData) {
        this.themeData = themeData;
    }
}
