/*
 * Builds the parts that member and broker product DTOs share, which are operator profile field
 * entries and notification entries, and registers two permission handlers on a product conversion
 * handler. fillToDTO gives the DTO fresh lists. The profile field list has one entry per operator
 * profile field, and the notification list has one entry per notification type whose role matches
 * the product's role. Entries stored on the product entity are converted, and any that are missing
 * are created blank. registerHandlers ties the DTO's operator operations to permissions and
 * reduces the notification list to one permission. Both handlers resolve their DTO property by
 * name through the property helper.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.alnovel.entities.users.IMemberOrBrokerProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductOperatorProfileField;
import org.alnovel.entities.users.UserProductNotification;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.utils.notifications.UserNotificationMapping;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.Permission;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.products.ActiveUserProductsData;
import org.alnovel.model.users.products.IMemberOrBrokerProductDTO;
import org.alnovel.model.users.products.MemberProductDTO;
import org.alnovel.model.users.products.MyOperatorsOperation;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.model.users.products.ProductOperatorProfileFieldDTO;
import org.alnovel.model.users.products.UserProductNotificationDTO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

@Component
public class MemberOrBrokerProductConversionHandlerImpl extends
		BaseNetworkedHandlerImpl {

	/**
	 * Fills common properties to the member or broker product object
	 */
	public void fillToDTO(IMemberOrBrokerProduct product,
			IMemberOrBrokerProductDTO dto) {
		// Each call replaces the DTO's list with a new one, so calling fillToDTO again discards
		// any entries already on the DTO.
		ensureOperatorProfileFields(product, dto);
		ensureNotifications(product, dto);
	}

	/**
	 * Register to the given member product conversion handler
	 */
	public <P extends Product & IMemberOrBrokerProduct, DTO extends ProductDTO & IMemberOrBrokerProductDTO> void registerHandlers(
			final ProductConversionHandlerImpl<P, DTO, ActiveUserProductsData> memberProductConversionHandler) {
		// The property is looked up by name on an instance of the handler's own DTO type, so its
		// generic type matches DTO; MemberProductDTO.MY_OPERATORS is used only for its name.
		final SetProperty<MyOperatorsOperation, DTO> myOperatorsDTOProperty = property(
				memberProductConversionHandler, MemberProductDTO.MY_OPERATORS);
		// ENABLE is the master operation, so the MANAGE_OPERATORS and MANAGE_GROUPS permissions
		// are written only when ENABLE is also selected; a selection of just {MANAGE_GROUPS}
		// grants none of the three permissions.
		memberProductConversionHandler.register(new OperationPermissionHandlerImpl<DTO, ActiveUserProductsData, MyOperatorsOperation>(
				myOperatorsDTOProperty,
				ActiveUserProductsData.MY_OPERATORS,
				UsersKeys.Products.MY_OPERATORS).master(
				MyOperatorsOperation.ENABLE, Permission.MY_OPERATORS_ENABLE)
				.map(MyOperatorsOperation.MANAGE_OPERATORS,
						Permission.MY_OPERATORS_MANAGE_OPERATORS)
				.map(MyOperatorsOperation.MANAGE_GROUPS,
						Permission.MY_OPERATORS_MANAGE_GROUPS));
		final ListProperty<UserProductNotificationDTO, DTO> notifications = property(
				memberProductConversionHandler, MemberProductDTO.NOTIFICATIONS);
		// The whole notifications list maps to the single MY_NOTIFICATIONS_ENABLE permission
		// instead of one permission per notification.
		memberProductConversionHandler.register(new PermissionHandler<DTO, ActiveUserProductsData>() {
			@Override
			public Property<?, DTO> getDTOProperty() {
				return notifications;
			}
			@Override
			public MessageKey getKey() {
				return UsersKeys.Products.NOTIFICATIONS;
			}
			@Override
			public List<Permission> getPermissions() {
				return Collections.singletonList(Permission.MY_NOTIFICATIONS_ENABLE);
			}
			@Override
			public void writePermissions(DTO dto, Collection<Permission> permissions) {
				// Adds the permission if at least one notification in the DTO is enabled and
				// removes it otherwise; with three notifications that are all disabled, the
				// permission is removed.
				CollectionHelper.addOrRemove(permissions, Permission.MY_NOTIFICATIONS_ENABLE, 
						hasEnabledNotifications(dto));
			}
		});
	}

	/**
	 * Ensures there are entries for all notifications types required for the
	 * given product type
	 */
	private void ensureNotifications(
			final IMemberOrBrokerProduct product,
			final IMemberOrBrokerProductDTO dto) {
		// The list is attached to the DTO before it is filled, so each add in the lambda below
		// lands directly in the DTO.
		final List<UserProductNotificationDTO> notifications = new ArrayList<>();
		dto.setNotifications(notifications);
		final List<UserNotificationType> notificationMappings = UserNotificationMapping
				.list();
		// Only types whose role is the product's role (compared with ==) get entries, in the order
		// UserNotificationMapping.list() returns them.
		notificationMappings
				.stream()
				.filter(nt -> nt.getRole() == product.getRole())
				.forEach(
						nt -> {
							// A stored notification is converted when present; otherwise the new
							// DTO has only its type set and every other field at its default.
							UserProductNotificationDTO n = getUserProductNotificationDTO(
									nt, product);
							if (n == null) {
								n = new UserProductNotificationDTO();
								n.setType(nt);
							}
							notifications.add(n);
						});
	}

	/**
	 * Ensure all operator profile fields are set in the DTO
	 * 
	 * @param dto
	 *            The DTO to have the profile fields set
	 * @param product
	 *            The member product entity, if any
	 */
	private void ensureOperatorProfileFields(
			final IMemberOrBrokerProduct product,
			final IMemberOrBrokerProductDTO dto) {
		// The result follows the order of this list, and fields stored on the product that are not
		// in this list are left out of the DTO.
		final List<ProfileField> fields = profileFieldHandler
				.getAllProfileFieldsForOperators();
		dto.setOperatorProfileFields(new ArrayList<ProductOperatorProfileFieldDTO>());
		for (final ProfileField field : fields) {
			ProductOperatorProfileFieldDTO dtoField = getProductOperatorProfileFieldDTO(
					field, product);
			// Null means the product stores nothing for this field, so a blank entry that carries
			// only the field's value object is created.
			if (dtoField == null) {
				dtoField = new ProductOperatorProfileFieldDTO();
				dtoField.setProfileField(profileFieldHandler.toVO(field));
			}
			dto.getOperatorProfileFields().add(dtoField);
		}
	}

	/**
	 * Returns the ProductOperatorProfileFieldDTO in the given member product
	 * for the specified ProfileField, or null if not found
	 */
	private ProductOperatorProfileFieldDTO getProductOperatorProfileFieldDTO(
			final ProfileField field, final IMemberOrBrokerProduct product) {
		// Linear scan in which the first entry for the field wins, so any later duplicate for the
		// same field is never converted.
		for (final ProductOperatorProfileField memberField : product
				.getOperatorProfileFields()) {
			if (field.equals(memberField.getProfileField())) {
				return conversionHandler.convert(
						ProductOperatorProfileFieldDTO.class, memberField);
			}
		}
		return null;
	}

	/**
	 * Returns the converted first stored notification whose type equals nt, or null when the
	 * product has none of that type.
	 */
	private UserProductNotificationDTO getUserProductNotificationDTO(
			final UserNotificationType nt,
			final IMemberOrBrokerProduct product) {
		for (UserProductNotification notification : product.getNotifications()) {
			if (notification.getType().equals(nt)) {
				return conversionHandler.convert(
						UserProductNotificationDTO.class, notification);
			}
		}
		return null;
	}

	/**
	 * Return true if any user notification is enabled
	 */
	private boolean hasEnabledNotifications(IMemberOrBrokerProductDTO dto) {
		// A null or empty list yields false.
		if (CollectionHelper.isNotEmpty(dto.getNotifications())) {
			for (UserProductNotificationDTO notificationDTO : dto
					.getNotifications()) {
				if (notificationDTO.isEnabled()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Creates a throwaway DTO instance on each call just to resolve the property by name; the cast
	 * to P is unchecked, so a mismatched P only fails where the result is used.
	 */
	private <P extends Property<T, DTO>, T, DTO extends ProductDTO & IMemberOrBrokerProductDTO> P property(
			ProductConversionHandlerImpl<?, DTO, ActiveUserProductsData> pch,
			Property<?, ?> property) {
		DTO instance = ClassHelper.instantiate(pch.getDTOType());
		return (P) instance.property(property.getName());
	}

}
