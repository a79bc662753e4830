/*
 * Search filter for documents, built from sets of brokers, categories and groups, a DocumentRange,
 * an enabled flag, keywords and a single user, on top of the inherited query fields. Every field
 * starts null, and the setters store references without copying, so a set the caller changes
 * afterwards changes the query too.
 */
package org.alnovel.model.contentmanagement.documents;

import java.util.Set;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Query parameters for searching document.
 */
public class DocumentQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private Set<UserVO> brokers;
    private Set<DocumentCategoryVO> categories;
    private DocumentRange documentRange;
    /**
     * Boxed Boolean, unlike the primitive flags on the document forms, so it can stay null as a
     * third state besides true and false.
     */
    private Boolean enabled;
    private Set<BasicGroupVO> groups;
    /**
     * Free text stored exactly as given; no trimming or splitting happens in this class.
     */
    private String keywords;
    private UserVO user;

    public Set<UserVO> getBrokers() {
        return brokers;
    }

    public Set<DocumentCategoryVO> getCategories() {
        return categories;
    }

    public DocumentRange getDocumentRange() {
        return documentRange;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    public String getKeywords() {
        return keywords;
    }

    public UserVO getUser() {
        return user;
    }

    public void setBrokers(final Set<UserVO> brokers) {
        this.brokers = brokers;
    }

    public void setCategories(final Set<DocumentCategoryVO> categories) {
        this.categories = categories;
    }

    public void setDocumentRange(final DocumentRange documentRange) {
        this.documentRange = documentRange;
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
