/*
 * Joins the public AgreementService with the generic CRUD operations on Agreement, with Void as
 * the data params type. It adds one lookup, which returns an agreement's current version as a
 * plain int.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.Agreement;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.access.agreements.AgreementDTO;
import org.alnovel.model.access.agreements.AgreementData;
import org.alnovel.services.access.AgreementService;

/**
 * Local interface of the agreements service.
 */
public interface AgreementServiceLocal extends AgreementService, CRUDServiceLocal<Agreement, AgreementDTO, AgreementData, Void> {

    int getCurrentVersion(Agreement agreement);

}
