/*
 * Spring service that creates, validates, searches and removes documents of four kinds (static,
 * dynamic, user and shared), on top of the generic CRUD base class. Entity subclasses are paired
 * with DTO classes for saving and with VO classes for search results. Search goes through
 * doSearch, which turns view permissions and query filters into a single database query. Stored
 * files hang off static and user documents and are reached only through getFile and setFile.
 * Dynamic documents carry form fields whose submitted values are validated and then rendered into
 * the translated content template.
 */
package org.alnovel.impl.contentmanagement;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.Predicate;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.contentmanagement.Document;
import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.contentmanagement.DocumentCustomField;
import org.alnovel.entities.contentmanagement.DocumentFile;
import org.alnovel.entities.contentmanagement.DynamicDocument;
import org.alnovel.entities.contentmanagement.QDocument;
import org.alnovel.entities.contentmanagement.QDynamicDocument;
import org.alnovel.entities.contentmanagement.QSharedDocument;
import org.alnovel.entities.contentmanagement.QUserDocument;
import org.alnovel.entities.contentmanagement.SharedDocument;
import org.alnovel.entities.contentmanagement.StaticDocument;
import org.alnovel.entities.contentmanagement.UserDocument;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.ScriptHelper;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.EntityVO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.Property;
import org.alnovel.model.StoredFileException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.contentmanagement.HasContentData;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.contentmanagement.documents.DocumentDTO;
import org.alnovel.model.contentmanagement.documents.DocumentData;
import org.alnovel.model.contentmanagement.documents.DocumentDataParams;
import org.alnovel.model.contentmanagement.documents.DocumentNature;
import org.alnovel.model.contentmanagement.documents.DocumentQuery;
import org.alnovel.model.contentmanagement.documents.DocumentRange;
import org.alnovel.model.contentmanagement.documents.DocumentSearchData;
import org.alnovel.model.contentmanagement.documents.DocumentVO;
import org.alnovel.model.contentmanagement.documents.DynamicDocumentDTO;
import org.alnovel.model.contentmanagement.documents.DynamicDocumentData;
import org.alnovel.model.contentmanagement.documents.DynamicDocumentVO;
import org.alnovel.model.contentmanagement.documents.ProcessDynamicDocumentDTO;
import org.alnovel.model.contentmanagement.documents.ProcessDynamicDocumentData;
import org.alnovel.model.contentmanagement.documents.SharedDocumentDTO;
import org.alnovel.model.contentmanagement.documents.SharedDocumentData;
import org.alnovel.model.contentmanagement.documents.StaticDocumentDTO;
import org.alnovel.model.contentmanagement.documents.StaticDocumentData;
import org.alnovel.model.contentmanagement.documents.StaticDocumentVO;
import org.alnovel.model.contentmanagement.documents.UserDocumentDTO;
import org.alnovel.model.contentmanagement.documents.UserDocumentData;
import org.alnovel.model.contentmanagement.documents.UserDocumentVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.ParameterVO;
import org.alnovel.model.utils.RawFileVO;
import org.alnovel.security.contentmanagement.DocumentServiceSecurity;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocumentServiceImpl extends CRUDServiceImpl<Document, QDocument, DocumentDTO, DocumentData, DocumentDataParams> implements
		DocumentServiceLocal {

	/**
	 * Bidirectional map from entity subclass to DTO class, handed to the base class through
	 * subClassMappings; as a BidiMap, each class may appear only once on each side.
	 */
	private static final BidiMap<Class<? extends Document>, Class<? extends DocumentDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<>();
	static {
		SUBCLASS_MAPPINGS.put(StaticDocument.class, StaticDocumentDTO.class);
		SUBCLASS_MAPPINGS.put(DynamicDocument.class, DynamicDocumentDTO.class);
		SUBCLASS_MAPPINGS.put(UserDocument.class, UserDocumentDTO.class);
		SUBCLASS_MAPPINGS.put(SharedDocument.class, SharedDocumentDTO.class);
	}
	/**
	 * Entity-to-VO class map passed to convertPage in doSearch to pick the VO type for each result
	 * row; SharedDocument has no entry of its own.
	 */
	private static final Map<Class<?>, Class<?>> VO_MAPPINGS = new LinkedHashMap<>();
	static {
		VO_MAPPINGS.put(UserDocument.class, UserDocumentVO.class);
		VO_MAPPINGS.put(DynamicDocument.class, DynamicDocumentVO.class);
		VO_MAPPINGS.put(StaticDocument.class, StaticDocumentVO.class);
	}

	/**
	 * Holds the same type as customFieldValueHandler below; processDynamicDocument uses this one
	 * for validation and the other for value conversion.
	 */
	@Autowired
	private CustomFieldValueHandler customFieldValueService;
	@Autowired
	private DocumentCustomFieldServiceLocal documentCustomFieldService;
	@Autowired
	private DocumentCategoryServiceLocal documentCategoryService;
	@Autowired
	private DocumentServiceSecurity documentServiceSecurity;
	@Autowired
	private RichTextHandler richTextHandler;
	@Autowired
	private CustomFieldValueHandler customFieldValueHandler;
	@Autowired
	private StoredFileHandler storedFileHandler;
	@Autowired
	private ScriptHelper scriptHelper;

	/**
	 * Passes the root entity class, its query root and the base DTO class; subclass handling comes
	 * from subClassMappings.
	 */
	public DocumentServiceImpl() {
		super(Document.class, QDocument.document, DocumentDTO.class);
	}

	/**
	 * Round-trips the VO through the entity, so the result is the VO the converter builds from the
	 * Document, not the input object.
	 */
	@Override
	public DocumentVO getDocument(final DocumentVO documentVo) {
		final Document document = conversionHandler.convert(Document.class, documentVo);
		return conversionHandler.convert(DocumentVO.class, document);
	}

	/**
	 * Counts enabled documents by running the regular search with count-only paging, so the
	 * caller's search permissions and the security restrictions both narrow the count; a null user
	 * leaves the user filter unset.
	 */
	@Override
	public int getDocumentCount(final User user) {
		final DocumentQuery query = new DocumentQuery();
		query.setCountOnly();
		query.setEnabled(true);
		if (user != null) {
			query.setUser(new UserVO(user.getId()));
		}
		documentServiceSecurity.applyRestrictions(query);

		return search(query).getTotalCount();
	}

	/**
	 * A null document yields a null file from getFile, while a document whose nature does not
	 * support files makes getFile throw IllegalArgumentException.
	 */
	@Override
	public RawFileVO getDocumentFile(final DocumentVO documentVo) {
		final Document document = conversionHandler.convert(Document.class, documentVo);
		return conversionHandler.convert(RawFileVO.class, getFile(document));
	}

	/**
	 * Builds the search form data: the view and manage category lists, whether individual
	 * documents can be managed, and a fresh query preset to the user.
	 */
	@Override
	public DocumentSearchData getDocumentSearchData(final UserLocatorVO userLocatorVo) throws FrameworkException {
		final User user = conversionHandler.convert(User.class, userLocatorVo);
		final DocumentSearchData data = new DocumentSearchData();
		data.setViewCategories(conversionHandler.convertList(DocumentCategoryVO.class, documentCategoryService.getDocumentCategoriesView()));
		data.setManageCategories(conversionHandler.convertList(DocumentCategoryVO.class, documentCategoryService.getDocumentCategoriesManage()));

		// Without a user, the caller's own permission decides; with a user, a removed user is
		// never manageable, otherwise the per-user permission check decides.
		data.setCanManageIndividual(user == null ? hasPermission(Permission.USER_DOCUMENTS_MANAGE) :
				!user.isRemoved() && permission(user).user(Permission.USER_DOCUMENTS_MANAGE).granted());
		data.setUser(conversionHandler.convert(UserVO.class, user));
		final DocumentQuery query = QueryHelper.newQuery(DocumentQuery.class);
		query.setUser(user == null ? null : new UserVO(user.getId()));
		// The enabled filter is preset only when a specific user is searched; the general search
		// starts with no enabled filter.
		if (user != null) {
			query.setEnabled(true);
		}
		data.setQuery(query);
		return data;
	}

	/**
	 * The form field list is stored in the data before fillValuesFromScript runs on that same list
	 * object, so values loaded by the script with "document" bound to the entity show up in the
	 * returned data.
	 */
	@Override
	public ProcessDynamicDocumentData getProcessDynamicDocumentData(final DocumentVO documentVo, final UserLocatorVO userLocatorVo) {
		final DynamicDocument document = conversionHandler.convert(DynamicDocument.class, documentVo);
		final User user = userLocatorHandler.toUserOrCurrent(userLocatorVo);
		final List<CustomFieldDetailedVO> list = conversionHandler.convertList(CustomFieldDetailedVO.class, document.getFormFields());
		final ProcessDynamicDocumentData data = new ProcessDynamicDocumentData();
		data.setDocument(conversionHandler.convert(DocumentVO.class, document));
		data.setUser(conversionHandler.convert(UserVO.class, user));
		data.setFormFields(list);

		final Map<String, Object> map = new HashMap<>();
		map.put("document", document);
		customFieldValueHandler.fillValuesFromScript(DocumentCustomField.class, LoadValuesScriptFunction.ENTITY, map, list);
		return data;
	}

	@Override
	public boolean hasDocuments(final User user) {
		// Shared documents are checked first; when they exist, the individual query is never run.
		return hasSharedDocuments(user) || hasIndividualDocuments(user);
	}

	@Override
	public boolean hasIndividualDocuments(final User user) throws FrameworkException {
		// Purged users never have documents, and the permission comes from the user's product, not
		// from the caller.
		if (user.isPurged()) {
			return false;
		}
		if (!productsHandler.getAccessor(user).product().hasPermission(Permission.MY_INDIVIDUAL_DOCUMENTS_VIEW)) {
			return false;
		}
		final QUserDocument document = QUserDocument.userDocument;
		// Existence check only: any enabled UserDocument owned by this user is enough.
		return from(document)
				.where(document.enable.isTrue(),
						document.user().eq(user)).hasResults();
	}

	@Override
	public boolean hasSharedDocuments(final User user) throws FrameworkException {
		if (user.isPurged()) {
			return false;
		}
		final ProductsAccessor accessor = productsHandler.getAccessor(user);
		if (!accessor.product().hasPermission(Permission.MY_SHARED_DOCUMENTS_VIEW)) {
			return false;
		}
		// The categories the user's product may view bound the shared search; an empty or missing
		// list returns false without querying.
		final List<DocumentCategory> categories = accessor.product().getDocumentCategoryView();
		if (CollectionHelper.isNotEmpty(categories)) {
			final QSharedDocument document = QSharedDocument.sharedDocument;
			return from(document)
					.where(document.enable.isTrue(),
							document.category().in(categories)).hasResults();
		} else {
			return false;
		}
	}

	@Override
	public List<DocumentVO> listUserDocuments(final UserLocatorVO userLocatorVo) throws FrameworkException {
		// A locator that resolves to no user, and no current user, gives an empty list.
		final User user = userLocatorHandler.toUserOrCurrent(userLocatorVo);

		if (user == null) {
			return Collections.emptyList();
		}
		final SessionData sessionData = getSessionData();
		// Viewing one's own documents needs the "my shared" permission, while viewing another
		// user's needs the general documents view permission.
		final boolean sharedView = sessionData.hasPermission(user.equals(sessionData.getLoggedUser()) ? Permission.MY_SHARED_DOCUMENTS_VIEW
				: Permission.DOCUMENTS_VIEW);
		final boolean individualView = permission(user).my(Permission.MY_INDIVIDUAL_DOCUMENTS_VIEW).user(Permission.USER_DOCUMENTS_VIEW).granted();

		final DocumentQuery query = new DocumentQuery();
		query.setUnlimited();
		query.setEnabled(true);
		// Categories come from the session's own product, not from the target user's product.
		query.setCategories(
				conversionHandler.convertSet(DocumentCategoryVO.class, sessionData.getProducts().product().getDocumentCategoryView()));
		query.setUser(new UserVO(user.getId()));
		// Member visibility is enforced and broker visibility is not, the reverse of search when
		// the caller is a broker.
		return doSearch(query, sharedView, individualView, true, false).getPageItems();
	}

	/**
	 * Builds an empty entity for the requested nature; any nature outside STATIC, DYNAMIC and USER
	 * leaves document null and ends in IllegalActionException.
	 */
	@Override
	public Document newEntity(final DocumentDataParams params) {
		final DocumentNature nature = params.getNature();
		Document document = null;
		switch (nature) {
			case STATIC:
				document = new StaticDocument();
				break;
			case DYNAMIC:
				document = new DynamicDocument();
				break;
			case USER:
				final UserDocument indDoc = new UserDocument();
				final User user = conversionHandler.convert(User.class, params.getUser());
				indDoc.setUser(user);
				document = indDoc;
				break;
			default:
				break;
		}
		if (document == null) {
			throw new IllegalActionException();
		}
		// Whichever created kind is a SharedDocument gets a category: the requested one, or else
		// the first manageable category, which is null when none exists.
		if (document instanceof SharedDocument) {
			DocumentCategory category = conversionHandler.convert(DocumentCategory.class, params.getCategory());
			if (category == null) {
				category = CollectionHelper.first(documentCategoryService.getDocumentCategoriesManage());
			}
			((SharedDocument) document).setCategory(category);
		}
		return document;
	}

	@Override
	public String processDynamicDocument(final ProcessDynamicDocumentDTO dto) throws ValidationException {
		final DynamicDocument document = conversionHandler.convert(DynamicDocument.class, dto.getDocument());
		final User user = userLocatorHandler.toUserOrCurrent(dto.getUser());
		if (document == null || user == null) {
			throw new IllegalActionException();
		}

		// Validate the custom fields
		final Validator validator = new Validator();
		// Each form field adds its rules under the FORM_FIELDS property name, with the document
		// exposed to field scripts as "document".
		for (final DocumentCustomField field : document.getFormFields()) {
			customFieldValueService.addValueValidation(
					validator,
					field,
					null,
					Collections.<String, Object>singletonMap("document", document),
					ProcessDynamicDocumentDTO.FORM_FIELDS.getName());
		}
		// Validation runs before any formatting, so invalid input throws ValidationException and
		// nothing is rendered.
		validate(validator, dto, "processDynamicDocument");

		final FormatterImpl formatter = getFormatter();

		// Values are keyed by field internal name; TEXT values are trimmed and their line breaks
		// turned into br tags, other types pass through unchanged. Collectors.toMap throws
		// IllegalStateException if two fields share an internal name.
		final Map<String, Object> map = customFieldValueHandler
				.toValuesMap(document.getFormFields(), dto.getFormFields(), true)
				.entrySet()
				.stream()
				.collect(
						Collectors.toMap(
								e -> e.getKey().getInternalName(),
								e -> e.getKey().getType() == CustomFieldType.TEXT ? StringHelper.convertNewLineToBr(StringHelper.trim(e.getValue()))
										: e.getValue()));
		// Variable lookup: with map {"age" -> 30}, key "age" returns formatter.format(30), while
		// an unknown key such as "city" returns null.
		final Function<String, Object> function = key -> map.containsKey(key) ? formatter.format(map.get(key)) : null;
		// The template sees the user as "owner" wrapped for scripts and the raw value map as
		// "customValues", besides the variables function above.
		return richTextHandler.newContentAccessor(document)
				.setUser(user)
				.setVariablesFunction(function)
				.addThymeleafBinding("owner", scriptHelper.wrap(user))
				.addThymeleafBinding("customValues", map)
				.process(getTranslatedValue(document, QDynamicDocument.dynamicDocument.content));
	}

	@Override
	public SerializableInputStream readContent(final DocumentVO documentVo) {
		// A missing file or one not yet persisted is reported as EntityNotFoundException of
		// DocumentFile.
		final DocumentFile file = getFile(conversionHandler.convert(Document.class, documentVo));
		if (file == null || file.isTransient()) {
			throw new EntityNotFoundException(DocumentFile.class);
		}
		return storedFileHandler.getContent(file);
	}

	@Override
	public void removeAll(final User user) {
		// Only UserDocument rows owned by the user are selected; shared documents are not touched.
		final QUserDocument document = QUserDocument.userDocument;
		// All of the user's documents are removed, each through remove in batches.
		processBatch(from(document)
				.where(document.user().eq(user))
				.iterate(document), this::remove);
	}

	@Override
	public void saveFile(final DocumentVO documentVo, final String contentType, final String name, final SerializableInputStream stream) {
		try {
			if (stream != null && stream.file().length() > 0L) {
				final Document document = conversionHandler.convert(Document.class, documentVo);

				// getFile throws IllegalArgumentException for natures without file support, such
				// as dynamic documents.
				DocumentFile file = getFile(document);
				if (file == null) {
					file = new DocumentFile();
					// The file and the document are linked in both directions before storage, so
					// the file is reachable from the document afterwards.
					file.setDocument(document);
					setFile(file, document);
				}
				// The length comes from the stream's backing file and is narrowed to int for
				// storage.
				file.setLength((int) stream.file().length());
				file.setContentType(contentType);
				file.setLastModified(new Date());
				file.setName(name);
				storedFileHandler.save(file, stream);
			}
		} catch (final IOException e) {
			// IOException from reading the stream's file or from storage is rethrown unchecked as
			// StoredFileException.
			throw new StoredFileException(e);
		}
	}

	@Override
	public Long saveWithFile(final DocumentDTO dto, final String contentType, final String name, final SerializableInputStream stream) {
		// Flags the DTO so resolveValidator requires an upload when no stream is given; the save
		// then fails validation before any file work.
		dto.setAttribute("requireFile", stream == null);
		final Long id = save(dto);
		// The file is saved only after the entity has an id, because saveFile loads the document
		// by that id.
		saveFile(new DocumentVO(id), contentType, name, stream);
		return id;
	}

	@Override
	public Page<DocumentVO> search(final DocumentQuery query) {
		// Permission flags come from the caller; member visibility is not enforced, and broker
		// visibility is enforced only when the caller is a broker.
		return doSearch(query, hasPermission(Permission.DOCUMENTS_VIEW), hasPermission(Permission.USER_DOCUMENTS_VIEW), false, isBroker());
	}

	@Override
	protected void addParametersToHasContentData(final Document entity, final HasContentData data) {
		super.addParametersToHasContentData(entity, data);
		if (entity instanceof DynamicDocument) {
			// Form field parameters go before the inherited ones: fields "age" and "city" with
			// existing parameters [p] give [age, city, p].
			final List<ParameterVO> list = ((DynamicDocument) entity).getFormFields().stream()
					.map(field -> new ParameterVO(field.getInternalName(), getTranslatedName(field)))
					.collect(Collectors.toList());
			list.addAll(data.getParameters());
			data.setParameters(list);
		}
	}

	@Override
	protected DocumentData getData(final Document entity) {
		DocumentData data;
		if (entity instanceof DynamicDocument) {
			final DynamicDocumentData d = new DynamicDocumentData();
			if (entity.isPersistent()) {
				// Form fields are loaded only for a saved document, because a new one has no id to
				// list fields by.
				d.setFormFields(documentCustomFieldService.list(new DocumentVO(entity.getId())));
			}
			data = d;
		} else if (entity instanceof UserDocument) {
			final UserDocument document = (UserDocument) entity;
			final UserDocumentData d = new UserDocumentData();
			d.setUser(conversionHandler.convert(UserVO.class, document.getUser()));
			d.setFile(conversionHandler.convert(RawFileVO.class, document.getFile()));
			data = d;
		} else {
			final StaticDocument document = (StaticDocument) entity;
			final StaticDocumentData d = new StaticDocumentData();
			d.setFile(conversionHandler.convert(RawFileVO.class, document.getFile()));
			// URL templates are built only for saved documents; the request's base URL is
			// preferred and the configured full URL is the fallback when it is blank.
			if (entity.isPersistent()) {
				String baseUrl = getSessionData().getRequestData().getBaseUrl();
				if (StringHelper.isBlank(baseUrl)) {
					baseUrl = getSessionData().getConfiguration().getFullUrl();
				}
				// A trailing slash is stripped so that a base of "x/" gives
				// "x/content/document/{key}" without a double slash.
				final String baseUrlNoSlash = StringHelper.removeEnd(baseUrl, "/");
				d.setClassicUrlTemplate(baseUrlNoSlash + "/content/document/{key}");
				d.setNewUrlTemplate(baseUrlNoSlash + "/api/documents/{key}/file");
			}

			data = d;
		}

		data.setDto(toDTO(entity));

		// Manageable categories are offered only to data types that are SharedDocumentData.
		if (data instanceof SharedDocumentData) {
			((SharedDocumentData) data).setCategories(conversionHandler
			        .convertList(DocumentCategoryVO.class, documentCategoryService.getDocumentCategoriesManage()));
		}

		return data;
	}

	@Override
	protected EntityMetadata getMetadataForInternalNameValidations(final DocumentDTO dto) {
		// Only shared document DTOs get metadata for internal name validation; for the others null
		// is returned.
		if (dto instanceof SharedDocumentDTO) {
			return ensureEntityMetadata(SharedDocument.class);
		} else {
			return null;
		}
	}

	@Override
	protected Pair<DBQuery<?>, String> getUniqueNameQuery(final DocumentDTO dto) {
		// User documents with a known user get a custom uniqueness check; others, or those without
		// a user id, use the base query.
		if (dto instanceof UserDocumentDTO && EntityVO.id(((UserDocumentDTO) dto).getUser()) != null) {
			// 2 files cannot have the same name for an user
			final UserVO user = ((UserDocumentDTO) dto).getUser();
			final QUserDocument userDocument = QUserDocument.userDocument;
			final QDocument document = QDocument.document;
			final DBQuery query = from(document);
			query.where(document.name.equalsIgnoreCase(dto.getName()));
			final DBQuery userDocQuery = subQuery(userDocument)
					.where(userDocument.id.eq(document.id), userDocument.user().id.eq(user.getId()));
			// A name clashes, ignoring case, with any non-user document or with another document
			// of the same user; documents of other users do not clash.
			query.where(document.nature.ne(DocumentNature.USER).or(userDocQuery.exists()));
			// When updating, the document's own row is excluded so keeping the same name is
			// allowed.
			if (dto.isPersistent()) {
				query.where(document.id.ne(dto.getId()));
			}
			return Pair.create(query, null);
		}
		return super.getUniqueNameQuery(dto);
	}

	@Override
	protected void onBeforeRemove(final Document entity) {
		// The file is detached from the entity before its stored content is removed by id.
		if (entity.getNature().supportFile()) {
			final DocumentFile file = getFile(entity);
			if (file != null) {
				setFile(null, entity);
				storedFileHandler.remove(file.getId());
			}
		}
	}

	@Override
	protected Object onBeforeSave(final Document entity, final Document oldEntity) {
		if (entity instanceof UserDocument) {
			final UserDocument doc = (UserDocument) entity;
			// A document hidden from brokers cannot stay broker-manageable, so the flag is cleared
			// before saving.
			if (!doc.isBrokerVisible()) {
				doc.setBrokerManageable(false);
			}
		}
		return super.onBeforeSave(entity, oldEntity);
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry registry) {
		registry.register(QDocument.document.network());
	}

	@Override
	protected Validator resolveValidator(final DocumentDTO dto) {
		final Validator validator = new Validator();
		// Set only by saveWithFile; a missing attribute means no upload is required.
		final Boolean attrib = (Boolean) dto.getAttribute("requireFile");
		if (Boolean.TRUE.equals(attrib)) {
			validator.general(value -> new ValidationError(GeneralKeys.Errors.REQUIRED, GeneralKeys.Ui.UPLOAD_FILE));
		}
		if (dto instanceof DynamicDocumentDTO) {
			validator.property(DynamicDocumentDTO.CONTENT, ContentManagementKeys.Documents.CONTENT).required();
		} else if (dto instanceof UserDocumentDTO && dto.isTransient()) {
			validator.property(UserDocumentDTO.USER, ContentManagementKeys.Documents.USER).required();
		}
		// Checked apart from the chain above, so a DTO of a shared type also needs a category.
		if (dto instanceof SharedDocumentDTO) {
			validator.property(SharedDocumentDTO.CATEGORY, ContentManagementKeys.Documents.CATEGORY).required();
		}
		return validator;
	}

	@Override
	protected BidiMap<Class<? extends Document>, Class<? extends DocumentDTO>> subClassMappings() {
		return SUBCLASS_MAPPINGS;
	}

	private void checkDocumentFileSupport(final Document document) {
		// Guards getFile and setFile; for the four natures here, only static and user documents
		// are cast by those helpers.
		if (!document.getNature().supportFile()) {
			throw new IllegalArgumentException(String.format("The document with nature %s doesn't support files", document.getNature()));
		}
	}

	private Page<DocumentVO> doSearch(final DocumentQuery query, final boolean sharedView, boolean individualView, final boolean memberVisibility,
			final boolean brokerVisibility) {
		final QDocument document = QDocument.document;
		final SessionData sessionData = getSessionData();
		final DBQuery dbQuery = from();

		// check if has some users to query
		if (individualView && sessionData.isAdmin() && groupsHandler.accessibles().users().isEmpty()) {
			individualView = false;
		}

		// An explicit range wins; otherwise sharedView true and individualView false gives SHARED,
		// the reverse gives INDIVIDUAL, neither returns an empty page, and both leave range null
		// with no nature filter.
		DocumentRange range = query.getDocumentRange();
		if (range == null) {
			if (!sharedView && individualView) {
				range = DocumentRange.INDIVIDUAL;
			} else if (sharedView && !individualView) {
				range = DocumentRange.SHARED;
			} else if (!sharedView && !individualView) {
				// no results
				return QueryHelper.emptyPage(sessionData, query);
			}
		}

		if (range != null) {
			switch (range) {
				case SHARED:
					// SHARED means static and dynamic natures; INDIVIDUAL means user documents
					// only.
					dbQuery.where(document.discriminator.in(DocumentNature.STATIC, DocumentNature.DYNAMIC));
					break;
				case INDIVIDUAL:
					dbQuery.where(document.discriminator.eq(DocumentNature.USER));
					break;
			}
		}

		if (QueryHelper.useParameter(query.getKeywords())) {
			dbQuery.where(
					document.name.containsIgnoreCase(query.getKeywords()).or(
							document.description.containsIgnoreCase(query.getKeywords())));
		}

		if (QueryHelper.useParameter(query.getEnabled())) {
			dbQuery.where(document.enable.eq(query.getEnabled()));
		}

		if (sharedView) {
			// The category filter restricts only shared documents; user documents pass it through
			// the OR branch.
			final Collection<DocumentCategory> categories = conversionHandler.convertSet(DocumentCategory.class, query.getCategories());
			if (!categories.isEmpty()) {
				final QSharedDocument sd = QSharedDocument.sharedDocument;
				dbQuery.where(
						subQuery(sd)
								.where(sd.id.eq(document.id),
										sd.category().in(categories))
								.exists()
								.or(document.discriminator.eq(DocumentNature.USER)));
			}
		}
		if (individualView) {
			final QUserDocument userDocument = QUserDocument.userDocument;
			final QUser user = QUser.user;
			// Correlated subquery over the user document and its owner; each filter added below
			// narrows only which user documents match.
			final DBQuery ud = subQuery(userDocument)
					.innerJoin(userDocument.user(), user)
					.where(userDocument.eq(document));
			if (memberVisibility) {
				ud.where(userDocument.memberVisible.isTrue());
			}
			if (brokerVisibility) {
				ud.where(userDocument.brokerVisible.isTrue());
			}

			// Owner, groups and brokers filters are added only when set in the query; groups are
			// flattened before use.
			final User u = conversionHandler.convert(User.class, query.getUser());
			if (u != null) {
				ud.where(user.eq(u));
			}
			final Set groups = groupsHandler.flattenVOs(query.getGroups());
			if (!groups.isEmpty()) {
				ud.where(user.group().in(groups));
			}
			visibility(ud, user).onlySelf();

			final Set<User> brokers = conversionHandler.convertSet(User.class, query.getBrokers());
			if (!brokers.isEmpty()) {
				ud.where(user.brokers.any().in(brokers));
			}
			// Non-user documents always pass this condition; user documents pass only when the
			// subquery finds a match.
			dbQuery.where(ud.exists().or(document.discriminator.ne(DocumentNature.USER)));
		}

		// Results are sorted by name and paged by the query's settings, then converted per row
		// with VO_MAPPINGS.
		dbQuery.orderBy(document.name.asc());
		final Page<Document> page = dbQuery.page(Document.class, query, document);
		return conversionHandler.convertPage(VO_MAPPINGS, page);
	}

	private DocumentFile getFile(final Document document) {
		// A null document gives a null file; after the support check, any document that is not
		// static is cast to UserDocument.
		if (document == null) {
			return null;
		}
		checkDocumentFileSupport(document);
		if (document instanceof StaticDocument) {
			return ((StaticDocument) document).getFile();
		} else {
			return ((UserDocument) document).getFile();
		}
	}

	private void setFile(final DocumentFile file, final Document document) {
		// Unlike getFile, a null document is an error here; a supported nature that is neither
		// static nor user is left unchanged.
		if (document == null) {
			throw new NullPointerException("Can't set the file. Document is null");
		}
		checkDocumentFileSupport(document);
		if (document instanceof StaticDocument) {
			((StaticDocument) document).setFile(file);
		} else if (document instanceof UserDocument) {
			((UserDocument) document).setFile(file);
		}
	}
}
