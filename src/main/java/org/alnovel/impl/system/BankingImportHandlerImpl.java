/*
 * Shared base for transaction import handlers. It sets the four required columns and decides which
 * columns a file may contain: the transaction import fields, reduced by file kind, plus custom
 * transaction fields. Those custom fields are the ones visible on the importing user's product, or
 * all of them when the file has no user. Subclasses use the helpers to turn cell text into account
 * owners and transfer types. No per-import context is created, and the file-level validator has no
 * rules.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.system.ImportedFile;
import org.alnovel.entities.system.PaymentImportedFile;
import org.alnovel.entities.system.TransferImportedFile;
import org.alnovel.impl.banking.TransactionCustomFieldServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.imports.BankingImportedFileDTO;
import org.alnovel.model.system.imports.BankingImportedFileData;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.TransactionImportField;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base class for transaction import handlers
 */
public abstract class BankingImportHandlerImpl<IF extends ImportedFile, E extends SimpleEntity> extends
		BaseWithFieldsImportHandlerImpl<TransactionCustomField, CustomFieldValueDTO, BankingImportedFileDTO, BankingImportedFileData, IF, E> {

	/**
	 * The system owner's toString, lower-cased, is the keyword that parseAccountOwner compares
	 * against case-insensitively.
	 */
	private static final String SYSTEM_ACCOUNT_OWNER_KEYWORD = SystemAccountOwner.instance().toString().toLowerCase();
	protected static final Set<String> REQUIRED_HEADERS = Collections.unmodifiableSet(CollectionHelper.asSet(new String[] { TransactionImportField.FROM.getName(),
			TransactionImportField.TO.getName(), TransactionImportField.TYPE.getName(), TransactionImportField.AMOUNT.getName(), }));

	@Autowired
	protected TransactionServiceLocal transactionService;

	@Autowired
	protected TransactionCustomFieldServiceLocal transactionCustomFieldService;

	/**
	 * Package-private, so only handlers in this package can extend it, each passing its own field
	 * enum.
	 */
	BankingImportHandlerImpl(final ImportField[] values) {
		super(TransactionCustomField.class, CustomFieldValueDTO.class, values);
	}

	@Override
	public Predicate<String> getAllowedImportFieldsPredicate(final IF importedFile) {
		List<String> allowed = new ArrayList<String>();
		for (TransactionImportField importField : TransactionImportField.values()) {
			allowed.add(importField.getName());
		}
		// Payment files may not include DATE; transfer files may not include FROM_NAME or TO_NAME.
		if (importedFile instanceof PaymentImportedFile) {
			allowed.remove(TransactionImportField.DATE.getName());
		}
		if (importedFile instanceof TransferImportedFile) {
			allowed.remove(TransactionImportField.FROM_NAME.getName());
			allowed.remove(TransactionImportField.TO_NAME.getName());
		}
		Collection<TransactionCustomField> customFields;
		// With no importing user there is no product to ask, so every custom transaction field is
		// allowed.
		if (importedFile.getBy() == null) {
			customFields = transactionCustomFieldService.listAll();
		} else {
			customFields = productsHandler.getAccessor(importedFile.getBy(), importedFile.getNetwork()).product().getVisibleTransactionFields();
		}
		allowed.addAll(getImportFieldNames(customFields));
		// Only exact, case-sensitive names match, because the list is checked with contains.
		return s -> allowed.contains(s);
	}

	@Override
	public Set<String> getMissingRequiredFields(final IF importedFile, final List<String> headers) {
		return Set.copyOf(CollectionUtils.subtract(REQUIRED_HEADERS, headers));
	}

	@Override
	public Object instantiateContext() {
		// The context is null, so the processing methods of subclasses receive null.
		return null;
	}

	@Override
	public Validator resolveValidator(final BankingImportedFileDTO dto) {
		Validator validator = new Validator();
		return validator;
	}

	/**
	 * Parse the given account owner, to an user or the system
	 */
	protected InternalAccountOwner parseAccountOwner(final String owner) {
		if (StringHelper.isBlank(owner)) {
			return null;
		}
		// "System" in any letter case selects the system account; any other non-blank text is
		// resolved as a user.
		if (owner.toLowerCase().equals(SYSTEM_ACCOUNT_OWNER_KEYWORD)) {
			return SystemAccountOwner.instance();
		}
		return locateUser(owner);
	}

	/**
	 * Parses the given transfer type string
	 */
	protected TransferType parseTransferType(final String string) {
		if (StringHelper.isBlank(string)) {
			return null;
		}
		try {
			// Any exception from the lookup becomes a ValidationException with a fixed message
			// that does not include the offending value.
			return entityManagerHandler.find(TransferType.class, string);
		} catch (Exception e) {
			String msg = translationHandler.message(SystemKeys.Imports.ERROR_INVALID_TRANSFER_TYPE);
			throw new ValidationException(msg);
		}
	}
}
