package org.alnovel.model.contentmanagement;

import java.util.List;

import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.utils.ParameterVO;

/**
 * Data of an entity with rich text content, which gets the variables and the content helper
 * scripts that the content may use.
 */
public interface HasContentData {

    /**
     * The variables which the content may use
     */
    List<ParameterVO> getParameters();

    /**
     * Sets the content helper scripts which the content may use
     */
    void setContentScripts(List<CustomScriptVO> contentScripts);

    /**
     * Sets the variables which the content may use
     */
    void setParameters(List<ParameterVO> parameters);
}
