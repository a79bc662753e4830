/*
 * Declares the language operations that other implementation classes call, combining the generic
 * CRUD operations typed to Language entities, DTOs and data, with Void as the last type argument,
 * and the public language service.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.Language;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.languages.LanguageDTO;
import org.alnovel.model.system.languages.LanguageData;
import org.alnovel.services.system.LanguageService;

/**
 * Local interface of the language service, with the methods used by other implementation classes.
 */
public interface LanguageServiceLocal extends CRUDServiceLocal<Language, LanguageDTO, LanguageData, Void>, LanguageService {

    List<Language> getHierarchy(Language language) throws FrameworkException;

    List<Language> importBuiltin();

    List<Language> listAll();

    void updateLastModified(Language language) throws FrameworkException;

}
