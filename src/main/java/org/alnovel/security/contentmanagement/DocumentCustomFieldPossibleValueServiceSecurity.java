/*
 * Binds the generic possible-value security to document custom fields and also implements the
 * document possible-value service interface, so it can stand where that interface is expected. The
 * base class runs every check against the owning field through the document field security below.
 * It then forwards the call to the injected local service. Besides these two injected beans the
 * class holds no state.
 */
package org.alnovel.security.contentmanagement;

import org.alnovel.entities.contentmanagement.DocumentCustomField;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValue;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValueCategory;
import org.alnovel.impl.contentmanagement.DocumentCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseCustomFieldPossibleValueServiceSecurity;
import org.alnovel.security.system.BaseCustomFieldServiceSecurity;
import org.alnovel.services.contentmanagement.DocumentCustomFieldPossibleValueService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security wrapper for possible values of document custom fields. It shares the generic logic used by
 * other custom field kinds and only binds the document custom field types.
 */
@Security
public class DocumentCustomFieldPossibleValueServiceSecurity
        extends
        BaseCustomFieldPossibleValueServiceSecurity<DocumentCustomField, DocumentCustomFieldPossibleValueCategory, DocumentCustomFieldPossibleValue>
        implements DocumentCustomFieldPossibleValueService {

    /**
     * The document field security decides, through the base class, whether a value may be viewed,
     * searched, inserted, moved or created.
     */
    @Autowired
    private DocumentCustomFieldServiceSecurity documentCustomFieldServiceSecurity;
    /**
     * The unchecked local implementation, called only after a check has passed.
     */
    @Autowired
    private DocumentCustomFieldPossibleValueServiceLocal documentCustomFieldPossibleValueService;

    public DocumentCustomFieldPossibleValueServiceSecurity() {
        // Gives the CRUD base the concrete document possible value class.
        super(DocumentCustomFieldPossibleValue.class);
    }

    /**
     * Access to a possible value comes from the owning field's security.
     */
    @Override
    protected BaseCustomFieldServiceSecurity<?, DocumentCustomField, DocumentCustomFieldPossibleValueCategory, DocumentCustomFieldPossibleValue, ?, ?> getCustomFieldServiceSecurity() {
        return documentCustomFieldServiceSecurity;
    }

    /**
     * Returns the injected local service unchecked, so it must be wired before the first delegated
     * call.
     */
    @Override
    protected BaseCustomFieldPossibleValueServiceLocal<DocumentCustomField, DocumentCustomFieldPossibleValueCategory, DocumentCustomFieldPossibleValue> getImplementation() {
        return documentCustomFieldPossibleValueService;
    }

}
