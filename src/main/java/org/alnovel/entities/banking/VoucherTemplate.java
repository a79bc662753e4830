/*
 * Stores a configurable voucher template: its content and style text, the images it owns, an
 * optional network, and an optional content script with parameter text. Images are saved and
 * removed together with the template, while the script is fetched lazily. basedOnId is not
 * persisted and only carries a value between callers.
 */
package org.alnovel.entities.banking;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.contentmanagement.HasContentScript;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;

@Entity
@Table(name = "voucher_templates")
@Cacheable(true)
public class VoucherTemplate extends ConfigurationEntity implements DefinesNetwork, HasContentScript {

	/**
	 * Nullable, so a template may have no network.
	 */
	@ManyToOne
	@JoinColumn(name = "network_id", nullable = true)
	private Network network;

	/**
	 * Transient: never written to the database, so it is null on any freshly loaded template.
	 */
	@Transient
	private Long basedOnId;

	/**
	 * Stored as a large object, so the text is not bound by a normal column length.
	 */
	@Lob
	@Basic
	@Column(name = "style")
	private String style;

	@Lob
	@Basic
	@Column(name = "content")
	private String content;

	/**
	 * The image side holds the foreign key through voucherTemplate, so each image must point at
	 * this template for the link to be stored.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "voucherTemplate")
	private Set<VoucherTemplateImage> images = new HashSet<VoucherTemplateImage>();

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "content_script_id")
	private CustomScript contentScript;

	@Lob
	@Basic
	@Column(name = "content_script_parameters")
	private String contentScriptParameters;

	public VoucherTemplate() {
	}

	/**
	 * Builds an instance carrying only an id, usable as a reference to an existing row.
	 */
	public VoucherTemplate(final Long id) {
		setId(id);
	}

	public Long getBasedOnId() {
		return basedOnId;
	}

	public String getContent() {
		return content;
	}

	@Override
	public CustomScript getContentScript() {
		return contentScript;
	}

	@Override
	public String getContentScriptParameters() {
		return contentScriptParameters;
	}

	public Set<VoucherTemplateImage> getImages() {
		return images;
	}

	@Override
	public Network getNetwork() {
		return network;
	}

	public CustomScriptUsedInType getScriptUsedInType() {
		return CustomScriptUsedInType.VOUCHER_TEMPLATE;
	}

	public String getStyle() {
		return style;
	}

	public void setBasedOnId(final Long basedOnId) {
		this.basedOnId = basedOnId;
	}

	public void setContent(final String content) {
		this.content = content;
	}

	public void setContentScript(final CustomScript script) {
		this.contentScript = script;
	}

	public void setContentScriptParameters(final String contentScriptParameters) {
		this.contentScriptParameters = contentScriptParameters;
	}

	public void setImages(final Set<VoucherTemplateImage> images) {
		this.images = images;
	}

	@Override
	public void setNetwork(final Network network) {
		this.network = network;
	}

	public void setStyle(final String style) {
		this.style = style;
	}

	static final long serialVersionUID = 8940464035114420026L;
}
