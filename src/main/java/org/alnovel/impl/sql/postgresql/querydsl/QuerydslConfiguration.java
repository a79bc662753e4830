/*
 * Builds one Querydsl Configuration for PostgreSQL, with the custom templates for the full text,
 * geography, balance and unaccent operators, and hands the same instance to every caller of get.
 * The static initializer runs when the class loads, before get can return. It first registers the
 * tsvector and geography types, then binds enum-valued columns of the query tables to
 * EnumByNameType so those enums are written and read by constant name.
 */
package org.alnovel.impl.sql.postgresql.querydsl;

import static org.alnovel.server.utils.PropertyHelper.getPropertyName;

import com.querydsl.sql.Configuration;
import com.querydsl.sql.types.EnumByNameType;

import org.alnovel.impl.sql.postgresql.querytypes.SAds;
import org.alnovel.impl.sql.postgresql.querytypes.SBuiltinTranslations;
import org.alnovel.impl.sql.postgresql.querytypes.SBulkActionsUsers;
import org.alnovel.impl.sql.postgresql.querytypes.SGroups;
import org.alnovel.impl.sql.postgresql.querytypes.SLanguages;
import org.alnovel.impl.sql.postgresql.querytypes.SMessages;
import org.alnovel.impl.sql.postgresql.querytypes.SPhones;
import org.alnovel.impl.sql.postgresql.querytypes.SProducts;
import org.alnovel.impl.sql.postgresql.querytypes.SRecords;
import org.alnovel.impl.sql.postgresql.querytypes.SStoredFiles;
import org.alnovel.impl.sql.postgresql.querytypes.SUserAccountFeeLogs;
import org.alnovel.impl.sql.postgresql.querytypes.SUserCustomFields;
import org.alnovel.impl.sql.postgresql.querytypes.SUsers;
import org.alnovel.model.banking.accountfees.UserAccountFeeStatus;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.AdWebShopStockType;
import org.alnovel.model.messaging.messages.MessageNature;
import org.alnovel.model.messaging.messages.MessageOwner;
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.LinkedEntityType;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.model.users.bulkactions.BulkActionUserStatus;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.StoredFileNature;

public class QuerydslConfiguration
{
	/**
	 * Static and shared: every caller gets this one object, so any further register call made on
	 * it affects every later query. It must exist before the static block below, which registers
	 * into it.
	 */
	private static Configuration configuration = new Configuration(new CustomPostgresTemplates());
	static {
		// These type-level registrations apply wherever a value class is TsVector or Geography,
		// unlike the table and column pairs that follow.
		configuration.register(new TsVectorType());
		configuration.register(new GeographyType());

		// Register enum columns of the query classes, stored by name
		SUsers users = SUsers.users;
		// Each pair keys the type to one column of one table, with the column name taken from the
		// query path through getPropertyName. The stored text is the enum constant name, so
		// renaming a constant makes existing rows fail to load.
		configuration.register(users.getTableName(), getPropertyName(users.status), new EnumByNameType(UserStatus.class));
		SGroups groups = SGroups.groups;
		// One table can carry several enum columns, and each is registered separately; here the
		// subclass and admin group type columns use different enums.
		configuration.register(groups.getTableName(), getPropertyName(groups.subclass), new EnumByNameType(BasicGroupNature.class));
		configuration.register(groups.getTableName(), getPropertyName(groups.adminGroupType), new EnumByNameType(AdminGroupType.class));
		SUserCustomFields userCustomFields = SUserCustomFields.userCustomFields;
		configuration.register(userCustomFields.getTableName(), getPropertyName(userCustomFields.control), new EnumByNameType(CustomFieldControl.class));
		configuration.register(userCustomFields.getTableName(), getPropertyName(userCustomFields.type), new EnumByNameType(CustomFieldType.class));
		configuration.register(userCustomFields.getTableName(), getPropertyName(userCustomFields.linkedEntityType), new EnumByNameType(LinkedEntityType.class));
		SProducts products = SProducts.products;
		configuration.register(products.getTableName(), getPropertyName(products.subclass), new EnumByNameType(ProductNature.class));
		SPhones phones = SPhones.phones;
		configuration.register(phones.getTableName(), getPropertyName(phones.subclass), new EnumByNameType(PhoneNature.class));
		SAds ads = SAds.ads;
		configuration.register(ads.getTableName(), getPropertyName(ads.subclass), new EnumByNameType(AdType.class));
		configuration.register(ads.getTableName(), getPropertyName(ads.stockType), new EnumByNameType(AdWebShopStockType.class));
		configuration.register(ads.getTableName(), getPropertyName(ads.status), new EnumByNameType(AdStatus.class));
		SBuiltinTranslations builtinTranslations = SBuiltinTranslations.builtinTranslations;
		// The same enum class can serve columns in different tables. BuiltinLanguage is bound here
		// and again for the languages template column, and each binding is needed because lookup
		// is by table and column.
		configuration.register(builtinTranslations.getTableName(), getPropertyName(builtinTranslations.language), new EnumByNameType(BuiltinLanguage.class));
		configuration.register(builtinTranslations.getTableName(), getPropertyName(builtinTranslations.module),
				new EnumByNameType(org.alnovel.utils.Module.class));
		SLanguages languages = SLanguages.languages;
		configuration.register(languages.getTableName(), getPropertyName(languages.template), new EnumByNameType(BuiltinLanguage.class));
		SMessages messages = SMessages.messages;
		configuration.register(messages.getTableName(), getPropertyName(messages.subclass), new EnumByNameType(MessageNature.class));
		// Two columns of the messages table share MessageOwner, yet each gets its own registration
		// because registration is per column.
		configuration.register(messages.getTableName(), getPropertyName(messages.messageOwner), new EnumByNameType(MessageOwner.class));
		configuration.register(messages.getTableName(), getPropertyName(messages.fromOwner), new EnumByNameType(MessageOwner.class));
		SUserAccountFeeLogs userAccountFeeLogs = SUserAccountFeeLogs.userAccountFeeLogs;
		configuration.register(userAccountFeeLogs.getTableName(), getPropertyName(userAccountFeeLogs.status), new EnumByNameType(UserAccountFeeStatus.class));
		SStoredFiles storedFiles = SStoredFiles.storedFiles;
		configuration.register(storedFiles.getTableName(), getPropertyName(storedFiles.nature), new EnumByNameType(StoredFileNature.class));
		SRecords records = SRecords.records;
		configuration.register(records.getTableName(), getPropertyName(records.subclass), new EnumByNameType(RecordTypeNature.class));
		SBulkActionsUsers bulkActionsUsers = SBulkActionsUsers.bulkActionsUsers;
		configuration.register(bulkActionsUsers.getTableName(), getPropertyName(bulkActionsUsers.status), new EnumByNameType(BulkActionUserStatus.class));
	}

	/**
	 * Returns the shared instance populated by the static block; it is never rebuilt.
	 */
	public static Configuration get() {
		return configuration;
	}

}
