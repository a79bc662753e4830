/*
 * For each product, reads which of the listed "my profile" permissions it holds, then inserts one
 * my-profile field row and one user-profile field row for every BasicProfileField. Each row's
 * flags are derived from those permissions and from the product's nature. The static
 * LinkedHashMaps pair permission names with fields, and their key order fixes the order of the
 * IN-clause arguments. A single args array is reused for every product, with slot 0 overwritten
 * each time, and the result is the total count of inserted rows.
 */
package org.alnovel.db.migrations.v4_4;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.db.BaseMigration;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.users.BasicProfileField;
import org.springframework.jdbc.core.BeanPropertyRowMapper;

/**
 * Migrate the permissions for basic profile data for users and for my profile.
 * Also initializes my profile and user profile configurations for these basic fields
 */
public class BasicProfileFieldsMigration extends BaseMigration {
	/**
	 * Filled by BeanPropertyRowMapper from the id and subclass columns of products, which is why
	 * it needs public setters.
	 */
	public static class ProductRow {
		private Long id;
		private ProductNature subclass;
		public Long getId() {
			return id;
		}
		public ProductNature getSubclass() {
			return subclass;
		}
		public void setId(Long id) {
			this.id = id;
		}
		public void setSubclass(ProductNature subclass) {
			this.subclass = subclass;
		}
	}
	/**
	 * Maps permission names stored in products_permissions to fields; LinkedHashMap keeps
	 * insertion order, so keySet iteration fills the argument slots in a fixed order.
	 */
	private static final Map<String, BasicProfileField> MY_BASIC_MAPPING = new LinkedHashMap<String, BasicProfileField>();
	private static final Map<String, BasicProfileField> USER_BASIC_MAPPING = new LinkedHashMap<String, BasicProfileField>();
	static {
		MY_BASIC_MAPPING.put("MY_PROFILE_EDIT_LOGIN_NAME", BasicProfileField.LOGIN_NAME);
		MY_BASIC_MAPPING.put("MY_PROFILE_EDIT_FULL_NAME", BasicProfileField.FULL_NAME);
		MY_BASIC_MAPPING.put("MY_PROFILE_EDIT_EMAIL", BasicProfileField.EMAIL);
		MY_BASIC_MAPPING.put("MY_PROFILE_MANAGE_ADDRESSES", BasicProfileField.ADDRESS);
		MY_BASIC_MAPPING.put("MY_PROFILE_MANAGE_PHONES", BasicProfileField.PHONE);
		MY_BASIC_MAPPING.put("MY_PROFILE_MANAGE_IMAGES", BasicProfileField.IMAGE);
		USER_BASIC_MAPPING.put("USER_PROFILE_EDIT_LOGIN_NAME", BasicProfileField.LOGIN_NAME);
		USER_BASIC_MAPPING.put("USER_PROFILE_EDIT_FULL_NAME", BasicProfileField.FULL_NAME);
		USER_BASIC_MAPPING.put("USER_PROFILE_EDIT_EMAIL", BasicProfileField.EMAIL);
		USER_BASIC_MAPPING.put("USER_PROFILE_MANAGE_ADDRESSES", BasicProfileField.ADDRESS);
		USER_BASIC_MAPPING.put("USER_PROFILE_MANAGE_PHONES", BasicProfileField.PHONE);
		USER_BASIC_MAPPING.put("USER_PROFILE_MANAGE_IMAGES", BasicProfileField.IMAGE);
	}

	@Override
	public int run() {
		int result = 0;
		Set<BasicProfileField> enabledBasicFields = EnumSet.noneOf(BasicProfileField.class);
		// One placeholder per mapping entry, so the six entries give "in (?,?,?,?,?,?)".
		String myBasicPermissionsSQL = "select permission from products_permissions where product_id = ? and permission in (" + StringUtils.repeat("?", ",", MY_BASIC_MAPPING.size()) + ")";
		// Slot 0 is kept for the product id, and slots 1 to n hold the permission names in key
		// order.
		Object[] args = new Object[MY_BASIC_MAPPING.size() + 1];
		Object[] userBasicArgs = new Object[USER_BASIC_MAPPING.size() + 1];
		int idx = 1;
		for (String permission : MY_BASIC_MAPPING.keySet()) {
			args[idx++] = permission;
		}
		idx = 1;
		for (String permission : USER_BASIC_MAPPING.keySet()) {
			userBasicArgs[idx++] = permission;
		}
		String insertMyBasicFieldsSQL = "insert into products_my_profile_fields (version, product_id, basic_field, enabled, visible, editable, editable_at_registration, manage_privacy) values (0, ?, ?, ?, ?, ?, ?, ?)";
		String insertUserBasicFieldsSQL = "insert into products_user_profile_fields (version, user_filter, ad_filter, record_filter, product_id, basic_field, visible, editable, user_keywords, ad_keywords, record_keywords) values (0, false, false, false, ?, ?, ?, ?, ?, ?, ?)";
		// Every field except ACCOUNT_NUMBER; used to decide user-profile editability for broker
		// products.
		Set<BasicProfileField> allButAccountNumber = EnumSet.complementOf(EnumSet.of(BasicProfileField.ACCOUNT_NUMBER));
		// Fields whose user, ad and record keyword flags are switched on by default.
		Set<BasicProfileField> defaultBasicForUser = EnumSet.of(BasicProfileField.LOGIN_NAME, BasicProfileField.FULL_NAME, BasicProfileField.EMAIL);

		for (ProductRow productRow : jdbcTemplate.query("select id, subclass from products", new BeanPropertyRowMapper<ProductRow>(ProductRow.class))) {
			// Handle the my profile
			args[0] = productRow.getId();
			// Returns only those listed permissions that this product holds.
			List<String> enabledDbBasicPermissions = jdbcTemplate.queryForList(myBasicPermissionsSQL, String.class, args);
			// The set is reused across products, so without clearing it the fields enabled for an
			// earlier product would carry over.
			enabledBasicFields.clear();
			for (String dbPermission : enabledDbBasicPermissions) {
				// The IN clause limits the results to mapping keys, so each lookup finds its
				// field.
				BasicProfileField field = MY_BASIC_MAPPING.get(dbPermission);
				enabledBasicFields.add(field);
			}

			// Handle the user profile
			boolean broker = productRow.getSubclass() == ProductNature.ADMIN || productRow.getSubclass() == ProductNature.BROKER;

			// Covers every field, including ACCOUNT_NUMBER, which has no permission in the mapping
			// and so is never enabled here.
			for (BasicProfileField field : BasicProfileField.values()) {
				boolean enabled = enabledBasicFields.contains(field);
				// Privacy can be managed only for EMAIL, ADDRESS and PHONE, and only when their
				// permission is held.
				boolean managePrivacy = enabled && (field == BasicProfileField.EMAIL || field == BasicProfileField.ADDRESS || field == BasicProfileField.PHONE);
				// LOGIN_NAME and FULL_NAME are always editable at registration, while other fields
				// only when enabled; for example, IMAGE without MY_PROFILE_MANAGE_IMAGES gets
				// false for editable, editable_at_registration and manage_privacy.
				boolean editableAtRegistration= enabled || field == BasicProfileField.LOGIN_NAME || field == BasicProfileField.FULL_NAME;
				// Enabled and visible are always true, and editable follows the permission.
				result += jdbcTemplate.update(insertMyBasicFieldsSQL, productRow.getId(), field.name(), true, true, enabled, editableAtRegistration, managePrivacy);

				// In the user profile, only ADMIN and BROKER products can edit fields, and never
				// ACCOUNT_NUMBER.
				boolean editable = broker && allButAccountNumber.contains(field);
				boolean userFields = defaultBasicForUser.contains(field);
				// Visible is always true; the user, ad and record keyword flags are set together,
				// and the three filters are fixed to false in the SQL.
				result += jdbcTemplate.update(insertUserBasicFieldsSQL, productRow.getId(), field.name(), true, editable, userFields, userFields, userFields);
			}

		}
		// Sum of update counts, which is two rows per field per product.
		return result;
	}
}
