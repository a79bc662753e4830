/*
 * Identifies a cached groups entry by network id, group id and a set of product ids. The
 * constructor copies the set into an array and sorts it, so keys built from the same ids in any
 * iteration order compare equal and hash alike. Both equals and hashCode use all three fields.
 */
package org.alnovel.impl.users;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

import org.alnovel.utils.CollectionHelper;

/**
 * The key used for groups cache
 */
public class GroupsCacheKey implements Serializable {

	private static final long  serialVersionUID = 1L;

	private final Long         groupId;
	private final Long         networkId;
	private final Long[]       productIds;

	public GroupsCacheKey(final Long networkId, final Long groupId, final Set<Long> productIds) {
		this.networkId = networkId;
		this.groupId = groupId;
		this.productIds = CollectionHelper.orEmpty(productIds).toArray(Long[]::new);
		// Sorting makes the array order-independent: ids {7, 3} and {3, 7} both become [3, 7], so
		// Arrays.equals treats the keys as equal. A null element in the set would make this sort
		// throw.
		Arrays.sort(this.productIds);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final GroupsCacheKey other = (GroupsCacheKey) obj;
		return Objects.equals(groupId, other.groupId) && Objects.equals(networkId, other.networkId) && Arrays.equals(productIds, other.productIds);
	}

	public Long getGroupId() {
		return groupId;
	}

	public Long getNetworkId() {
		return networkId;
	}

	public Long[] getProductIds() {
		return productIds;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(productIds);
		result = prime * result + Objects.hash(groupId, networkId);
		return result;
	}

	/**
	 * A null argument matches any network; otherwise the ids must be equal, so a key with a null
	 * network id matches only a null argument.
	 */
	public boolean matchesNetwork(final Long networkId) {
		return networkId == null || networkId.equals(this.networkId);
	}
}
