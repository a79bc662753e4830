/*
 * Edit data for a static document: the shared data with categories, the stored file as a
 * RawFileVO, and two URL template strings, one named classic and one named new.
 */
package org.alnovel.model.contentmanagement.documents;

import org.alnovel.model.utils.RawFileVO;

/**
 * Data for static document.
 */
public class StaticDocumentData extends SharedDocumentData {

    private static final long serialVersionUID = 1L;

    /**
     * Both templates are held as raw strings; nothing in this class fills them in or checks them.
     */
    private String classicUrlTemplate;
    private RawFileVO file;
    private String newUrlTemplate;

    public String getClassicUrlTemplate() {
        return classicUrlTemplate;
    }

    public RawFileVO getFile() {
        return file;
    }

    public String getNewUrlTemplate() {
        return newUrlTemplate;
    }

    public void setClassicUrlTemplate(final String classicUrlTemplate) {
        this.classicUrlTemplate = classicUrlTemplate;
    }

    public void setFile(final RawFileVO file) {
        this.file = file;
    }

    public void setNewUrlTemplate(final String newUrlTemplate) {
        this.newUrlTemplate = newUrlTemplate;
    }
}
