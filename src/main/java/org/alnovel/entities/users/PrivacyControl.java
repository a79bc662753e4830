/*
 * A cacheable JPA entity stored in privacy_controls that holds one privacy setting: an enabled
 * flag, a flag for fields that are always visible, a long information text, an optional network,
 * and the products linked to it. The product list is the inverse side of a many-to-many relation
 * owned by UserManagementProduct.privacyControls, so JPA writes the join rows only from the owning
 * side.
 */
package org.alnovel.entities.users;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

@Entity
@Table(name = "privacy_controls")
@Cacheable(true)
public class PrivacyControl extends ConfigurationEntity implements
		DefinesNetwork {

	static final long serialVersionUID = -2382751010377387738L;

	/**
	 * Lazily loaded and nullable, so a control may exist with no network.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = true, name = "network_id")
	private Network network;

	@Basic
	@Column(name = "enabled")
	private boolean enabled;

	@Basic
	@Column(name = "fields_always_visible")
	private boolean fieldsAlwaysVisible;

	@Basic
	@Lob
	@Column(name = "information_text")
	private String informationText;

	/**
	 * Ordered by product name when loaded; a new instance starts with an empty list, so
	 * getProducts returns non-null until setProducts replaces it.
	 */
	@ManyToMany(mappedBy = "privacyControls")
	@OrderBy("name")
	private List<UserManagementProduct> products = new ArrayList<UserManagementProduct>();

	/**
	 * No-argument constructor that JPA needs in order to build instances when loading rows.
	 */
	public PrivacyControl() {
	}

	/**
	 * Tells the translation machinery that this entity's texts belong to the PRIVACY_CONTROLS
	 * type.
	 */
	@Override
	public DataTranslationType getDataTranslationType() {
		return DataTranslationType.PRIVACY_CONTROLS;
	}

	public String getInformationText() {
		return informationText;
	}

	@Override
	public Network getNetwork() {
		return network;
	}

	public List<UserManagementProduct> getProducts() {
		return products;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isFieldsAlwaysVisible() {
		return fieldsAlwaysVisible;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public void setFieldsAlwaysVisible(final boolean fieldsAlwaysVisible) {
		this.fieldsAlwaysVisible = fieldsAlwaysVisible;
	}

	/**
	 * Whatever is passed is stored as informationText and read back by getInformationText.
	 */
	public void setInformationText(final String popupInformation) {
		informationText = popupInformation;
	}

	@Override
	public void setNetwork(final Network network) {
		this.network = network;
	}

	public void setProducts(final List<UserManagementProduct> products) {
		this.products = products;
	}
}
