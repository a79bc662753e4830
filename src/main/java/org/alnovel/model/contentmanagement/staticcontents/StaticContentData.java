/*
 * Everything needed to edit one static content. EntityData is parameterized with
 * BaseStaticContentDTO, so the edited item is typed as the shared base form and may be any of its
 * subclasses. Alongside it come the scripts available for selection, a parameters list, whether
 * the configuration is the global default, the content and theme data inherited from elsewhere,
 * the item's own theme data and a mobile scheme string. It also implements HasContentData.
 */
package org.alnovel.model.contentmanagement.staticcontents;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.contentmanagement.HasContentData;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.utils.ParameterVO;

/**
 * Data for static content.
 */
public class StaticContentData extends EntityData<BaseStaticContentDTO> implements HasContentData {

    private static final long serialVersionUID = 1L;

    /**
     * Scripts offered for the content script choice. The list is stored as given with no copy.
     */
    private List<CustomScriptVO> contentScripts;
    /**
     * Primitive, so it is false unless set.
     */
    private boolean globalDefaultConfig;
    /**
     * Inherited values sit beside the own theme data in separate fields, and nothing here merges
     * them.
     */
    private BaseStaticContentDTO inheritedStaticContent;
    private StaticContentThemeData inheritedThemeData;
    /**
     * Kept as a plain string.
     */
    private String mobileScheme;
    /**
     * Parameter values, stored as given with no copy.
     */
    private List<ParameterVO> parameters;
    private StaticContentThemeData themeData;

    public List<CustomScriptVO> getContentScripts() {
        return contentScripts;
    }

    public BaseStaticContentDTO getInheritedStaticContent() {
        return inheritedStaticContent;
    }

    public StaticContentThemeData getInheritedThemeData() {
        return inheritedThemeData;
    }

    public String getMobileScheme() {
        return mobileScheme;
    }

    public List<ParameterVO> getParameters() {
        return parameters;
    }

    public StaticContentThemeData getThemeData() {
        return themeData;
    }

    public boolean isGlobalDefaultConfig() {
        return globalDefaultConfig;
    }

    public void setContentScripts(final List<CustomScriptVO> contentScripts) {
        this.contentScripts = contentScripts;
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

    public void setMobileScheme(final String mobileScheme) {
        this.mobileScheme = mobileScheme;
    }

    public void setParameters(final List<ParameterVO> parameters) {
        this.parameters = parameters;
    }

    public void setThemeData(final StaticContentThemeData themeData) {
        this.themeData = themeData;
    }
}
