/*
 * Edit data for a document, extending EntityData over DocumentDTO and implementing HasContentData,
 * with lists of content scripts and parameters. SharedDocumentData and UserDocumentData build on
 * it; the dynamic and static data classes extend SharedDocumentData.
 */
package org.alnovel.model.contentmanagement.documents;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.contentmanagement.HasContentData;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.utils.ParameterVO;

/**
 * Data for document.
 */
public class DocumentData extends EntityData<DocumentDTO> implements HasContentData {

    private static final long serialVersionUID = 1L;

    /**
     * Both lists start null, and the setters keep the caller's list references rather than copies.
     */
    private List<CustomScriptVO> contentScripts;
    private List<ParameterVO> parameters;

    public List<CustomScriptVO> getContentScripts() {
        return contentScripts;
    }

    public List<ParameterVO> getParameters() {
        return parameters;
    }

    public void setContentScripts(final List<CustomScriptVO> contentScripts) {
        this.contentScripts = contentScripts;
    }

    public void setParameters(final List<ParameterVO> parameters) {
        this.parameters = parameters;
    }
}
