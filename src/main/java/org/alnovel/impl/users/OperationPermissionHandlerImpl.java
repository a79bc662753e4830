/*
 * Translates between a set of enum operations and access permissions through a two-way map, in
 * which each operation pairs with one permission and each permission with one operation. map and
 * master build the map fluently, and master also marks the operation that gates the others.
 * Reading collects every operation whose permission is in a given collection, as a set into the
 * DTO or as a list into the active data. Writing adds or removes each mapped permission in a
 * collection according to the operations selected in the DTO.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.model.ListProperty;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionOperation;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;

/**
 * Permission handler dealing with enum based user operations
 * 
 */
public class OperationPermissionHandlerImpl<DTO extends ProductDTO, AD extends ActiveProductsData, E extends Enum<E> & PermissionOperation>
		extends BasePermissionHandlerImpl<Set<E>, List<E>, DTO, AD> {

	/**
	 * Stays null unless master() is called; in that case every mapped operation is written
	 * independently.
	 */
	private E master;
	/**
	 * Putting a permission that is already paired with another operation drops that older pairing.
	 * Being hash based, the iteration order of getPermissions and of reads does not follow
	 * insertion order.
	 */
	private final BidiMap<E, Permission> mapping = new DualHashBidiMap<E, Permission>();

	public OperationPermissionHandlerImpl(final SetProperty<E, ? super DTO> dtoProperty, final ListProperty<E, ? super AD> dataProperty, final MessageKey key) {
		super(dtoProperty, dataProperty, key);
	}

	public E getOperation(final Permission permission) {
		return mapping.getKey(permission);
	}

	@Override
	public List<Permission> getPermissions() {
		return new ArrayList<Permission>(mapping.values());
	}

	/**
	 * Mapping the same operation again replaces its permission.
	 */
	public OperationPermissionHandlerImpl<DTO, AD, E> map(final E operation, final Permission permission) {
		mapping.put(operation, permission);
		return this;
	}

	/**
	 * Calling master twice moves the master mark to the second operation, while the first one
	 * stays mapped as an ordinary operation.
	 */
	public OperationPermissionHandlerImpl<DTO, AD, E> master(final E operation, final Permission permission) {
		master = operation;
		return map(operation, permission);
	}

	public Collection<E> readOperations(final Collection<Permission> permissions) {
		LinkedHashSet<E> data = new LinkedHashSet<E>();
		readOperations(permissions, data);
		return data;
	}

	@Override
	public void readPermissions(final Collection<Permission> permissions, final AD data) {
		ArrayList<E> operations = new ArrayList<E>();
		readOperations(permissions, operations);
		data.set(dataProperty, operations);
	}

	@Override
	public void readPermissions(final Collection<Permission> permissions, final DTO dto) {
		LinkedHashSet<E> operations = new LinkedHashSet<E>();
		readOperations(permissions, operations);
		dto.set(dtoProperty, operations);
	}

	@Override
	public void writePermissions(final DTO dto, final Collection<Permission> permissions) {
		Collection<E> operations = dto.get(dtoProperty);

		// Should all other non-master operations be used?
		boolean useOthers = master == null || (operations != null && operations.contains(master));

		// Iterate over all configured mappings
		for (Map.Entry<E, Permission> entry : mapping.entrySet()) {
			E operation = entry.getKey();
			Permission permission = entry.getValue();

			// With master ENABLE, a selection of {MANAGE_GROUPS} sets useOthers to false and
			// removes all three permissions, while {ENABLE, MANAGE_GROUPS} adds those two and
			// removes MANAGE_OPERATORS. A null selection removes every mapped permission, and
			// permissions outside the mapping are left untouched.
			CollectionHelper.addOrRemove(
					permissions,
					permission,
					(operation == master || useOthers) &&
							operations != null && operations.contains(operation));
		}
	}

	/**
	 * The master is not enforced on read, so a MANAGE_GROUPS permission held without ENABLE still
	 * reads back as MANAGE_GROUPS.
	 */
	private void readOperations(final Collection<Permission> permissions, final Collection<E> operations) {
		for (Map.Entry<Permission, E> entry : mapping.inverseBidiMap().entrySet()) {
			if (permissions.contains(entry.getKey())) {
				operations.add(entry.getValue());
			}
		}
	}

}
