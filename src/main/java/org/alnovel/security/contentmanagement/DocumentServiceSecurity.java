/*
 * Guards document operations before delegating to the local document service. Access depends on
 * the kind of document. User documents tied to a user follow per-user permissions plus the member
 * and broker visibility flags. User documents without a user need the optional user document
 * permissions. Other documents follow permissions granted for their category. Search first calls
 * applyRestrictions, which may rewrite the query in place, deny it, or report that it should not
 * run.
 */
package org.alnovel.security.contentmanagement;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.contentmanagement.Document;
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.contentmanagement.DynamicDocument;
import org.alnovel.entities.contentmanagement.UserDocument;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.contentmanagement.DocumentServiceLocal;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.contentmanagement.documents.DocumentDTO;
import org.alnovel.model.contentmanagement.documents.DocumentData;
import org.alnovel.model.contentmanagement.documents.DocumentDataParams;
import org.alnovel.model.contentmanagement.documents.DocumentNature;
import org.alnovel.model.contentmanagement.documents.DocumentQuery;
import org.alnovel.model.contentmanagement.documents.DocumentRange;
import org.alnovel.model.contentmanagement.documents.DocumentSearchData;
import org.alnovel.model.contentmanagement.documents.DocumentVO;
import org.alnovel.model.contentmanagement.documents.ProcessDynamicDocumentDTO;
import org.alnovel.model.contentmanagement.documents.ProcessDynamicDocumentData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.RawFileVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.contentmanagement.DocumentService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class DocumentServiceSecurity
		extends
		CRUDServiceSecurity<DocumentDTO, Document, DocumentData, DocumentDataParams>
		implements DocumentService {
	@Autowired
	private DocumentServiceLocal documentService;

	public DocumentServiceSecurity() {
		super(Document.class);
	}

	@Override
	public boolean canPerformOperation(final Document document, final CRUDOperation operation) {
		// Create and update are refused for a user document whose user is removed, before the
		// generic checks run; other operations go straight to the superclass.
		if (operation == CRUDOperation.CREATE || operation == CRUDOperation.UPDATE) {
			if (document instanceof UserDocument) {
				// Doesn't allow modify documents related to removed user
				final UserDocument userDocument = (UserDocument) document;
				final User user = userDocument.getUser();
				if (user != null && user.isRemoved()) {
					return false;
				}
			}
		}
		return super.canPerformOperation(document, operation);
	}

	@Override
	public boolean doHasManageAccess(final Document document) {
		if (document instanceof UserDocument) {
			final UserDocument userDocument = (UserDocument) document;
			final User user = userDocument.getUser();
			if (user != null) {
				// Broker level - only manages if the document is brokerManageable
				if (getSessionData().isBrokerOf(user) && !userDocument.isBrokerManageable()) {
					return false;
				}
				// Otherwise the manage permission must be granted for this particular user.
				return permission(user).user(Permission.USER_DOCUMENTS_MANAGE).granted();
			} else {
				// General document
				return permissionOptionalValue(Permission.USER_DOCUMENTS_MANAGE).granted();
			}
		} else {
			// Global document
			return permission(Permission.DOCUMENTS_MANAGE).value(document.getCategory()).granted();
		}
	}

	@Override
	public boolean doHasViewAccess(final Document document) {
		// Documents that are not user documents pass with either the member's shared view
		// permission or the general view permission for their category.
		if (document instanceof UserDocument) {
			final UserDocument userDocument = (UserDocument) document;
			final User user = userDocument.getUser();
			if (user == null) {
				// General document
				return permissionOptionalValue(Permission.USER_DOCUMENTS_VIEW).granted();
			}
			// The visibility flags are checked before any permission, so a hidden document stays
			// hidden from its owner and from brokers whatever they hold.
			if (user.equals(getLoggedUser()) && !userDocument.isMemberVisible()) {
				// Member level
				return false;
			}
			if (getSessionData().isBrokerOf(user) && !userDocument.isBrokerVisible()) {
				// Broker level
				return false;
			}
			// The owner passes with the individual view permission, and others pass with the user
			// documents view permission for this user.
			return permissionOptionalValue(user).my(Permission.MY_INDIVIDUAL_DOCUMENTS_VIEW).user(Permission.USER_DOCUMENTS_VIEW).granted();
		} else {
			// General document
			return permissionOptionalValue(Permission.MY_SHARED_DOCUMENTS_VIEW).value(document.getCategory()).granted() || permission(Permission.DOCUMENTS_VIEW).value(document.getCategory()).granted();
		}
	}

	@Override
	public DocumentVO getDocument(final DocumentVO document) {
		checkViewAccess(document);
		return documentService.getDocument(document);
	}

	@Override
	public RawFileVO getDocumentFile(final DocumentVO document) {
		checkViewAccess(document);
		return documentService.getDocumentFile(document);
	}

	@Override
	public DocumentSearchData getDocumentSearchData(final UserLocatorVO ownerUser) throws FrameworkException {
		checkViewPermission();
		final User user = conversionHandler.convert(User.class, ownerUser);
		// Without an owner user, only the general view check above applies.
		if (user != null) {
			checkManagesUser(user);
		}
		return documentService.getDocumentSearchData(ownerUser);
	}

	@Override
	public ProcessDynamicDocumentData getProcessDynamicDocumentData(final DocumentVO document, final UserLocatorVO user) {
		checkViewAccess(document);
		final User u = userLocatorHandler.toUserOrCurrent(user);
		// Besides the document being viewable, the caller must also manage the user the document
		// is processed for.
		checkManagesUser(u);
		return documentService.getProcessDynamicDocumentData(document, user);
	}

	@Override
	public boolean isAccessible(final SessionData sessionData, final Document entity) {
		// Documents are never accessible through this generic check; access goes through the view
		// and manage rules instead.
		return false;
	}

	@Override
	public List<DocumentVO> listUserDocuments(final UserLocatorVO userLocator) {
		checkLoggedIn();
		final User user = userLocatorHandler.toUserOrCurrent(userLocator);
		final boolean viewIndividual = permission(user).my(Permission.MY_INDIVIDUAL_DOCUMENTS_VIEW).user(Permission.USER_DOCUMENTS_VIEW).granted();
		final boolean own = getSessionData().getLoggedUser().equals(user);
		// Shared access is judged by MY_SHARED_DOCUMENTS_VIEW for one's own documents and
		// DOCUMENTS_VIEW for another user's; either individual or shared access is enough.
		final boolean viewShared = hasPermission(own ? Permission.MY_SHARED_DOCUMENTS_VIEW : Permission.DOCUMENTS_VIEW);
		if (!viewIndividual && !viewShared) {
			throw new PermissionDeniedException();
		}
		return documentService.listUserDocuments(userLocator);
	}

	@Override
	public String processDynamicDocument(final ProcessDynamicDocumentDTO params) throws ValidationException {
		// The document is converted as a dynamic document, so the view check runs on that type.
		checkViewAccess(conversionHandler.convert(DynamicDocument.class, params.getDocument()));
		checkManagesUser(userLocatorHandler.toUserOrCurrent(params.getUser()));
		return documentService.processDynamicDocument(params);
	}

	@Override
	public SerializableInputStream readContent(final DocumentVO document) throws EntityNotFoundException {
		checkViewAccess(document);
		return documentService.readContent(document);
	}

	@Override
	public void saveFile(final DocumentVO document, final String contentType, final String filename, final SerializableInputStream in) {
		checkManageAccess(document);
		documentService.saveFile(document, contentType, filename, in);
	}

	@Override
	public Long saveWithFile(final DocumentDTO document, final String contentType, final String filename, final SerializableInputStream in) {
		checkSave(document);
		return documentService.saveWithFile(document, contentType, filename, in);
	}

	@Override
	public Page<DocumentVO> search(final DocumentQuery params) {
		// A false result means that only part of the requested documents could be viewed, so the
		// search is denied rather than returning a partial answer.
		if (!applyRestrictions(params)) {
			throw new PermissionDeniedException();
		}
		return documentService.search(params);
	}

	@Override
	protected void checkCreateNew(final DocumentDataParams dataParams) {
		if (dataParams.getNature() == DocumentNature.USER) {
			final User user = conversionHandler.convert(User.class, dataParams.getUser());
			if (user != null) {
				if (user.isRemoved()) {
					throw new PermissionDeniedException();
				}
				permission(user).user(Permission.USER_DOCUMENTS_MANAGE).check();
			} else {
				permissionOptionalValue(Permission.USER_DOCUMENTS_MANAGE).check();
			}
		} else {
			final DocumentCategory category = conversionHandler.convert(DocumentCategory.class, dataParams.getCategory());
			if (category != null) {
				permission(Permission.DOCUMENTS_MANAGE).value(category).check();
			} else {
				permissionOptionalValue(Permission.DOCUMENTS_MANAGE).check();
			}
		}
	}

	@Override
	protected DocumentServiceLocal getImplementation() {
		return documentService;
	}

	/**
	 * @return Whether the search should really be performed
	 */
	public boolean applyRestrictions(final DocumentQuery params) {
		// The user filter is converted first; it is dropped below when only shared documents are
		// requested.
		User user = conversionHandler.convert(User.class, params.getUser());
		final SessionData sessionData = getSessionData();
		final DocumentRange range = params.getDocumentRange();
		// A null range asks for both kinds; SHARED gives shared true and individual false, and
		// INDIVIDUAL the reverse.
		boolean shared = range == null || range == DocumentRange.SHARED;
		boolean individual = range == null || range == DocumentRange.INDIVIDUAL;

		if (!individual) {
			// Clearing the user in the query as well keeps a user filter from narrowing a
			// shared-only search.
			user = null;
			params.setUser(null);
		}

		final boolean viewShared = sessionData.hasPermission(Permission.DOCUMENTS_VIEW);
		final boolean viewIndividual = sessionData.hasPermission(Permission.USER_DOCUMENTS_VIEW);
		// Example: with a null range, DOCUMENTS_VIEW held and USER_DOCUMENTS_VIEW missing, the
		// condition holds and one permission exists, so false is returned; with neither permission
		// it throws.
		if ((shared && !viewShared) || (individual && !viewIndividual)) {
			// Can't view some of the requested shared / individual documents
			if (!viewShared && !viewIndividual) {
				// Can't view any
				throw new PermissionDeniedException();
			} else {
				// Not all. No POINT on querying
				return false;
			}
		}

		// Only show enabled documents for brokers
		if (sessionData.isBroker()) {
			// Brokers always search enabled documents only, whatever the query asked.
			params.setEnabled(true);
		}

		if (individual) {
			// When searching by user, can only search the managed ones
			if (user != null && !sessionData.manages(user)) {
				return false;
			}
			if (sessionData.isBroker()) {
				// Is a broker, set to view only his member documents
				params.setBrokers(CollectionHelper.asSet(new UserVO(sessionData.getLoggedUser().getId())));
			}
			// The requested groups are checked against the groups that are visible and accessible
			// to the session.
			groupsHandler.visibles().accessibles().groups().check(params.getGroups());
		}
		if (shared) {
			// Only search the permitted categories
			@SuppressWarnings("unchecked")
			final Collection<DocumentCategory> queryCategories = conversionHandler.convertSet(DocumentCategory.class, params.getCategories());
			final List<DocumentCategory> visibleCategories = getProducts().product().getDocumentCategoryView();
			// The requested categories are combined with the categories the session's products
			// allow viewing, and the query's categories are replaced by the result.
			final Set<DocumentCategory> categories = PermissionHelper.applyAllowed(queryCategories, visibleCategories);
			params.setCategories(conversionHandler.convertSet(DocumentCategoryVO.class, categories));
		}
		return true;
	}

	private void checkManageAccess(final DocumentVO document) {
		// Converting to the entity lets the view and manage rules inspect its type, user and
		// category.
		final Document entity = conversionHandler.convert(Document.class, document);
		if (!hasManageAccess(entity)) {
			throw new PermissionDeniedException();
		}
	}

	private void checkViewAccess(final DocumentVO document) {
		final Document entity = conversionHandler.convert(Document.class, document);
		if (!hasViewAccess(entity)) {
			throw new PermissionDeniedException();
		}
	}

	private void checkViewPermission() {
		// Either of the two permissions is enough to pass.
		if (!hasPermission(Permission.DOCUMENTS_VIEW, Permission.USER_DOCUMENTS_VIEW)) {
			throw new PermissionDeniedException();
		}
	}

}
