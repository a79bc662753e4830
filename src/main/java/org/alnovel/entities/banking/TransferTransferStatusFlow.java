/*
 * Maps one row that links a transfer to a status flow and to the transfer's current status in that
 * flow, and each transfer and flow pair may occur only once. Each of the three associations loads
 * lazily through a value holder. Every public getter and setter goes through the matching
 * _persistence_get_ or _persistence_set_ method, which creates the holder on first use, keeps the
 * plain field equal to the holder's value and raises a change event on writes. The name-based
 * _persistence_get and _persistence_set methods read and write the raw fields and bypass the
 * holders.
 */
package org.alnovel.entities.banking;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Conjunction relationship between a transfer and the status flow
 * selected for that transfer, together with the current status in that flow.
 */
@Entity
@Table(name = "transfers_transfer_status_flows", uniqueConstraints = @UniqueConstraint(name = "uk_transfer_transfer_status_flow", columnNames = { "transfer_id", "flow_id" }))
public class TransferTransferStatusFlow extends BaseEntity implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	static final long serialVersionUID = 6184491741102109598L;

	// This side owns the link to the transfer. The column is required, and together with flow_id
	// it must be unique across rows.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "transfer_id", nullable = false)
	private Transfer transfer;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "flow_id", nullable = false)
	private TransferStatusFlow flow;

	// Current position of the transfer within flow; the column is required.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "status_id", nullable = false)
	private TransferStatus status;

	public TransferStatusFlow getFlow() {
		return _persistence_get_flow();
	}

	// The network comes from the transfer, so this loads the lazy transfer and needs one to be
	// set; with none it throws a NullPointerException.
	@Override
	public Network getNetwork() {
		return _persistence_get_transfer().getNetwork();
	}

	/**
	 * @return The status selected for the transfer
	 */
	public TransferStatus getStatus() {
		return _persistence_get_status();
	}

	public Transfer getTransfer() {
		return _persistence_get_transfer();
	}

	public void setFlow(final TransferStatusFlow flow) {
		_persistence_set_flow(flow);
	}

	public void setStatus(final TransferStatus status) {
		_persistence_set_status(status);
	}

	public void setTransfer(final Transfer transfer) {
		_persistence_set_transfer(transfer);
	}

	// Holds the transfer association; the transfer field only caches the holder's value. It stays
	// null until _persistence_initialize_transfer_vh creates it on first access, seeded with
	// whatever the field then holds.
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_transfer_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_flow_vh;

	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_status_vh;

	// Each existing holder is cloned so the copy does not share lazy state with the source. The
	// listener, fetch group, session and primary key references are cleared so the copy starts
	// without the source's tracking.
	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		if (_persistence_transfer_vh != null) _persistence_transfer_vh = (WeavedAttributeValueHolderInterface) _persistence_transfer_vh.clone();
		if (_persistence_flow_vh != null) _persistence_flow_vh = (WeavedAttributeValueHolderInterface) _persistence_flow_vh.clone();
		if (_persistence_status_vh != null) _persistence_status_vh = (WeavedAttributeValueHolderInterface) _persistence_status_vh.clone();
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	@Override
	public Object _persistence_new(PersistenceObject source) {
		return new TransferTransferStatusFlow();
	}

	// Returns the raw field without going through the holder, so nothing is loaded. Names are
	// compared by reference, and any other name is passed to the superclass.
	@Override
	public Object _persistence_get(String name) {
		if (name == "transfer") return this.transfer;
		if (name == "flow") return this.flow;
		if (name == "status") return this.status;
		return super._persistence_get(name);
	}

	@Override
	public void _persistence_set(String name, Object value) {
		if (name == "transfer") {
			this.transfer = (Transfer) value;
			return;
		}
		if (name == "flow") {
			this.flow = (TransferStatusFlow) value;
			return;
		}
		if (name == "status") {
			this.status = (TransferStatus) value;
			return;
		}
		super._persistence_set(name, value);
	}

	// Creates the holder only once, seeded with the current field value and flagged as new so that
	// _persistence_get_transfer_vh resynchronises it.
	protected void _persistence_initialize_transfer_vh() {
		if (this._persistence_transfer_vh == null) {
			this._persistence_transfer_vh = new ValueHolder(this.transfer);
			_persistence_transfer_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	// Before the holder is returned, a new or property-coordinated holder has its value read back
	// through the getter, and the setter is called when that value differs, so the change is
	// recorded.
	public WeavedAttributeValueHolderInterface _persistence_get_transfer_vh() {
		_persistence_initialize_transfer_vh();
		if (_persistence_transfer_vh.isCoordinatedWithProperty() || _persistence_transfer_vh.isNewlyWeavedValueHolder()) {
			Transfer newTransfer = this._persistence_get_transfer();
			if (newTransfer != this._persistence_transfer_vh.getValue()) {
				_persistence_set_transfer(newTransfer);
			}
		}
		return _persistence_transfer_vh;
	}

	// Installs a holder supplied from outside. An instantiated holder has its value pushed into
	// the field through the setter; an uninstantiated one leaves the field null, so no stale
	// object is read before loading.
	public void _persistence_set_transfer_vh(WeavedAttributeValueHolderInterface transferVh) {
		this._persistence_transfer_vh = transferVh;
		if (_persistence_transfer_vh.isInstantiated()) {
			Transfer newTransfer = _persistence_get_transfer();
			Object oldTransfer = _persistence_transfer_vh.getValue();
			if (newTransfer != oldTransfer) {
				this._persistence_set_transfer((Transfer) oldTransfer);
			}
		} else {
			this.transfer = null;
		}
	}

	// The fetch-group check runs first, then the value is loaded through the holder and cached in
	// the field; getTransfer and getNetwork both depend on this path.
	public Transfer _persistence_get_transfer() {
		_persistence_checkFetched("transfer");
		_persistence_initialize_transfer_vh();
		transfer = (Transfer) _persistence_transfer_vh.getValue();
		return this.transfer;
	}

	// The field is refreshed from the holder before the change event, so the event carries the
	// real old value and not a stale field. Field and holder are then set to the same new value.
	public void _persistence_set_transfer(Transfer transfer) {
		_persistence_checkFetchedForSet("transfer");
		_persistence_initialize_transfer_vh();
		this.transfer = (Transfer) _persistence_transfer_vh.getValue();
		_persistence_propertyChange("transfer", this.transfer, transfer);
		this.transfer = transfer;
		this._persistence_transfer_vh.setValue(transfer);
	}

	// The flow methods and the status methods below follow the transfer pattern exactly: the
	// holder is created lazily, reads go through the holder, and the old value is refreshed before
	// the change event.
	protected void _persistence_initialize_flow_vh() {
		if (this._persistence_flow_vh == null) {
			this._persistence_flow_vh = new ValueHolder(this.flow);
			_persistence_flow_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	public WeavedAttributeValueHolderInterface _persistence_get_flow_vh() {
		_persistence_initialize_flow_vh();
		if (_persistence_flow_vh.isCoordinatedWithProperty() || _persistence_flow_vh.isNewlyWeavedValueHolder()) {
			TransferStatusFlow newFlow = this._persistence_get_flow();
			if (newFlow != this._persistence_flow_vh.getValue()) {
				_persistence_set_flow(newFlow);
			}
		}
		return _persistence_flow_vh;
	}

	public void _persistence_set_flow_vh(WeavedAttributeValueHolderInterface flowVh) {
		this._persistence_flow_vh = flowVh;
		if (_persistence_flow_vh.isInstantiated()) {
			TransferStatusFlow newFlow = _persistence_get_flow();
			Object oldFlow = _persistence_flow_vh.getValue();
			if (newFlow != oldFlow) {
				this._persistence_set_flow((TransferStatusFlow) oldFlow);
			}
		} else {
			this.flow = null;
		}
	}

	public TransferStatusFlow _persistence_get_flow() {
		_persistence_checkFetched("flow");
		_persistence_initialize_flow_vh();
		flow = (TransferStatusFlow) _persistence_flow_vh.getValue();
		return this.flow;
	}

	// As with transfer, the old flow comes from the holder, so a flow that was never loaded is
	// still reported correctly in the change event.
	public void _persistence_set_flow(TransferStatusFlow flow) {
		_persistence_checkFetchedForSet("flow");
		_persistence_initialize_flow_vh();
		this.flow = (TransferStatusFlow) _persistence_flow_vh.getValue();
		_persistence_propertyChange("flow", this.flow, flow);
		this.flow = flow;
		this._persistence_flow_vh.setValue(flow);
	}

	protected void _persistence_initialize_status_vh() {
		if (this._persistence_status_vh == null) {
			this._persistence_status_vh = new ValueHolder(this.status);
			_persistence_status_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	public WeavedAttributeValueHolderInterface _persistence_get_status_vh() {
		_persistence_initialize_status_vh();
		if (_persistence_status_vh.isCoordinatedWithProperty() || _persistence_status_vh.isNewlyWeavedValueHolder()) {
			TransferStatus newStatus = this._persistence_get_status();
			if (newStatus != this._persistence_status_vh.getValue()) {
				_persistence_set_status(newStatus);
			}
		}
		return _persistence_status_vh;
	}

	// An uninstantiated status holder leaves the status field null until the status is loaded.
	public void _persistence_set_status_vh(WeavedAttributeValueHolderInterface statusVh) {
		this._persistence_status_vh = statusVh;
		if (_persistence_status_vh.isInstantiated()) {
			TransferStatus newStatus = _persistence_get_status();
			Object oldStatus = _persistence_status_vh.getValue();
			if (newStatus != oldStatus) {
				this._persistence_set_status((TransferStatus) oldStatus);
			}
		} else {
			this.status = null;
		}
	}

	public TransferStatus _persistence_get_status() {
		_persistence_checkFetched("status");
		_persistence_initialize_status_vh();
		status = (TransferStatus) _persistence_status_vh.getValue();
		return this.status;
	}

	// setStatus ends here. The status is not checked against the current flow.
	public void _persistence_set_status(TransferStatus status) {
		_persistence_checkFetchedForSet("status");
		_persistence_initialize_status_vh();
		this.status = (TransferStatus) _persistence_status_vh.getValue();
		_persistence_propertyChange("status", this.status, status);
		this.status = status;
		this._persistence_status_vh.setValue(status);
	}

}
