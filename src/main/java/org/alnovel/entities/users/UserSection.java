/*
 * Persists a network-scoped section of user custom fields, with optional long information text and
 * its fields listed in ascending order. Alongside the persisted fields it keeps a non-persisted
 * selection that starts as a copy of every field the first time it is read, so callers can narrow
 * it without altering the mapped list. The class is cacheable and reports its translation type as
 * user sections.
 */
package org.alnovel.entities.users;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

@Entity
@Table(name = "user_sections")
@Cacheable(true)
public class UserSection extends ConfigurationOrderableEntity implements DefinesNetwork {

	static final long serialVersionUID = -586392046546703842L;

	/**
	 * The network where this section is defined
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "network_id", nullable = false)
	private Network network;

	/**
	 * Optional information text for the section
	 */
	@Basic
	@Lob
	@Column(name = "information_text")
	private String informationText;

	/**
	 * The custom fields of this section
	 */
	@OrderBy("order ASC")
	@OneToMany(mappedBy = "section")
	private List<UserCustomField> fields = new ArrayList<UserCustomField>();

	/**
	 * The selected fields, which default to all fields of this section
	 */
	@Transient
	private Set<UserCustomField> selectedFields;

	public UserSection() {
	}

	@Override
	public DataTranslationType getDataTranslationType() {
		return DataTranslationType.USER_SECTIONS;
	}

	/**
	 * Maps each field, in the list's ascending order, to its internal name, so an empty fields
	 * list yields an empty list.
	 */
	public List<String> getFieldInternalNames() {
		return getFields().stream().map(ConfigurationEntity::getInternalName)
				.collect(Collectors.toList());
	}

	public List<UserCustomField> getFields() {
		return fields;
	}

	public String getInformationText() {
		return informationText;
	}

	@Override
	public Network getNetwork() {
		return network;
	}

	public Set<UserCustomField> getSelectedFields() {
		// The copy is built lazily on first read, so fields set before then are included, but
		// later changes to the fields list do not reach an already built selection.
		if (selectedFields == null) {
			selectedFields = new HashSet<UserCustomField>(getFields());
		}
		return selectedFields;
	}

	public void setFields(final List<UserCustomField> fields) {
		this.fields = fields;
	}

	public void setInformationText(final String informationText) {
		this.informationText = informationText;
	}

	@Override
	public void setNetwork(final Network network) {
		this.network = network;
	}

	/**
	 * Passing null makes the next getSelectedFields call rebuild the selection from all current
	 * fields.
	 */
	public void setSelectedFields(final Set<UserCustomField> selectedFields) {
		this.selectedFields = selectedFields;
	}

}
