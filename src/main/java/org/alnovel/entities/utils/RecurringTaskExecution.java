/*
 * Maps the recurring_task_executions table to an EclipseLink-managed entity with one row per task
 * class name, holding its last start time, last end time, a start date and a large text context.
 * The public getters and setters go through the _persistence_get_ and _persistence_set_ accessors.
 * Those accessors first make sure the attribute is in the current fetch group, and each setter
 * reports the old and new value to the change listener before it assigns the field. The remaining
 * fields hold runtime state that the persistence provider sets and reads per instance: id, cache
 * key, session, fetch group, listener, relationship info and REST links. Only the five annotated
 * columns are stored.
 */
package org.alnovel.entities.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.system.EntityWithParameterStorageContext;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * className is the primary key, so two instances with the same className address the same row.
 */
@SuppressWarnings("serial")
@Entity
@Table(name="recurring_task_executions")
public class RecurringTaskExecution implements EntityWithParameterStorageContext, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	@Id
	@Column(name="class_name", nullable=false)
	private String className;
	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="last_start_date")
	private Date lastStartDate;
	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="last_end_date")
	private Date lastEndDate;
	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="start_date")
	private Date startDate;
	/**
	 * The context column is a LOB held as a String, and getContext and setContext are the
	 * interface methods that expose it.
	 */
	@Basic
	@Lob
	@Column(name="context")
	private String context;
	static final long serialVersionUID = 2093378390887700563L;

	public RecurringTaskExecution() {
		super();
	}
	
	public String getClassName() {
		return this._persistence_get_className();
	}

	@Override
	public String getContext() {
		return this._persistence_get_context();
	}

	public Date getLastEndDate() {
		return this._persistence_get_lastEndDate();
	}

	public Date getLastStartDate() {
		return this._persistence_get_lastStartDate();
	}

	public Date getStartDate() {
		return this._persistence_get_startDate();
	}

	public void setClassName(String className) {
		this._persistence_set_className(className);
	}

	@Override
	public void setContext(String context) {
		this._persistence_set_context(context);
	}

	public void setLastEndDate(Date lastEndDate) {
		this._persistence_set_lastEndDate(lastEndDate);
	}

	public void setLastStartDate(Date lastStartDate) {
		this._persistence_set_lastStartDate(lastStartDate);
	}

	public void setStartDate(Date date) {
		this._persistence_set_startDate(date);
	}

	/**
	 * Clears the listener, fetch group, session and cached id on a copy, so the copy neither
	 * reports changes to the original's listener nor shares its fetch state. The cache key,
	 * relationship info and links stay as copied.
	 */
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	@Override
	public Object _persistence_shallow_clone() {
		// The class implements Cloneable, so Object.clone succeeds here; any Throwable is rethrown
		// unchecked through sneakyThrow.
		try {
			return super.clone();
		} catch (final Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * The provider stores the id it assigned here, apart from the className field, and
	 * _persistence_post_clone resets it to null.
	 */
	protected transient Object _persistence_primaryKey;
	protected transient CacheKey _persistence_cacheKey;
	@Override
	public Object _persistence_getId() {
		return _persistence_primaryKey;
	}
	@Override
	public void _persistence_setId(final Object id) {
		_persistence_primaryKey = id;
	}
	@Override
	public CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}
	
	@Override
	public void _persistence_setCacheKey(final CacheKey pk) {
		_persistence_cacheKey = pk;
	}

	@Override
	public Object _persistence_new(final PersistenceObject original) {
		// The original is ignored, so the new instance starts with every field null and no
		// tracking state.
		return new RecurringTaskExecution(original);
	}

	/**
	 * The argument is not read; this constructor only exists so _persistence_new can create a
	 * blank instance.
	 */
	public RecurringTaskExecution(final PersistenceObject original) {
		super();
	}

	@Override
	public Object _persistence_get(final String attribute) {
		// The raw field is returned without the fetch-group check or a change event, and an
		// unknown attribute name yields null.
		if (attribute == "lastStartDate") {
			return this.lastStartDate;
		}
		if (attribute == "context") {
			return this.context;
		}
		if (attribute == "lastEndDate") {
			return this.lastEndDate;
		}
		if (attribute == "className") {
			return this.className;
		}
		if (attribute == "startDate") {
			return this.startDate;
		}
		return null;
	}

	@Override
	public void _persistence_set(final String attribute, final Object value) {
		// Writes the raw field with no listener notification. An unknown name is silently ignored,
		// and a value of the wrong type throws ClassCastException.
		if (attribute == "lastStartDate") {
			this.lastStartDate = (Date) value;
            return;
		}
		if (attribute == "context") {
			this.context = (String) value;
            return;
		}
		if (attribute == "lastEndDate") {
			this.lastEndDate = (Date) value;
            return;
		}
		if (attribute == "className") {
			this.className = (String) value;
            return;
		}
		if (attribute == "startDate") {
			this.startDate = (Date) value;
            return;
		}
	}

	public Date _persistence_get_lastStartDate() {
		// If the fetch group leaves out this attribute,
		// EntityManagerImpl.processUnfetchedAttribute is called before the field is read.
		_persistence_checkFetched("lastStartDate");
		return lastStartDate;
	}
	public void _persistence_set_lastStartDate(Date value) {
		// The fetch check runs before the old value is read for the change event, and the field is
		// assigned only after the listener has seen both values.
		_persistence_checkFetchedForSet("lastStartDate");
		_persistence_propertyChange("lastStartDate", this.lastStartDate, value);
		this.lastStartDate = value;
	}
	public String _persistence_get_context() {
		_persistence_checkFetched("context");
		return context;
	}
	public void _persistence_set_context(String value) {
		_persistence_checkFetchedForSet("context");
		_persistence_propertyChange("context", this.context, value);
		this.context = value;
	}
	public Date _persistence_get_lastEndDate() {
		_persistence_checkFetched("lastEndDate");
		return lastEndDate;
	}
	public void _persistence_set_lastEndDate(Date value) {
		_persistence_checkFetchedForSet("lastEndDate");
		_persistence_propertyChange("lastEndDate", this.lastEndDate, value);
		this.lastEndDate = value;
	}
	public String _persistence_get_className() {
		_persistence_checkFetched("className");
		return className;
	}
	public void _persistence_set_className(String value) {
		_persistence_checkFetchedForSet("className");
		_persistence_propertyChange("className", this.className, value);
		this.className = value;
	}
	
	public Date _persistence_get_startDate() {
		_persistence_checkFetched("startDate");
		return startDate;
	}
	
	public void _persistence_set_startDate(Date value) {
		_persistence_checkFetchedForSet("startDate");
		_persistence_propertyChange("startDate", this.startDate, value);
		this.startDate = value;
	}
	
	protected transient PropertyChangeListener _persistence_listener;
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}
	
	public void _persistence_setPropertyChangeListener(
			final PropertyChangeListener listener) {
		_persistence_listener = listener;
	}
	
	/**
	 * Nothing is sent when no listener is set. The values are compared by reference, so passing a
	 * new Date equal to the stored one still fires an event, while passing the same instance does
	 * not.
	 */
	public void _persistence_propertyChange(final String property,
			final Object oldValue, final Object newValue) {
		if (_persistence_listener != null) {
			if (oldValue != newValue) {
				_persistence_listener.propertyChange(new PropertyChangeEvent(
						this, property, oldValue, newValue));
			}
		}
	}

	transient protected Session _persistence_session;
	@Override
	public Session _persistence_getSession() {
		return _persistence_session;
	}
	@Override
	public void _persistence_setSession(final Session session) {
		_persistence_session = session;
	}
	@Transient @XmlTransient
	protected FetchGroup _persistence_fetchGroup;
	/**
	 * The provider sets and reads this flag; nothing in this class acts on it.
	 */
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	@Override
	public FetchGroup _persistence_getFetchGroup() {
		return _persistence_fetchGroup;
	}
	@Override
	public void _persistence_setFetchGroup(final FetchGroup fetchGroup) {
		_persistence_fetchGroup = fetchGroup;
	}
	@Override
	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}
	@Override
	public void _persistence_setShouldRefreshFetchGroup(
			final boolean shouldRefreshFetchGroup) {
		_persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}
	/**
	 * This is intentionally a no-op in this class.
	 */
	@Override
	public void _persistence_resetFetchGroup() {
	}
	/**
	 * A null fetch group means the whole object is loaded, so every attribute counts as fetched.
	 */
	public boolean _persistence_isAttributeFetched(final String attribute) {
		return _persistence_fetchGroup == null
				|| _persistence_fetchGroup.containsAttributeInternal(attribute);
	}
	public void _persistence_checkFetched(final String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttribute(this, attribute);
		}
	}
	public void _persistence_checkFetchedForSet(final String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
		}
	}
	/**
	 * Relationship info, href and links are set and read by the REST layer only; no other method
	 * in this class uses them.
	 */
	protected transient List _persistence_relationshipInfo;
	
	@SuppressWarnings("rawtypes")
	public List _persistence_getRelationships(){
		return _persistence_relationshipInfo;
	}
	
	@SuppressWarnings("rawtypes")
	public void _persistence_setRelationships(List relationships){
		_persistence_relationshipInfo = relationships;
	}
	
	
	protected transient Link _persistence_href;
	
	public Link _persistence_getHref(){
		return _persistence_href;
	}
	
	public void _persistence_setHref(Link href)  {
		_persistence_href = href;
	}
	
	
	protected transient ItemLinks _persistence_links;
	
	public ItemLinks _persistence_getLinks(){
		return _persistence_links;
	}
	
	public void _persistence_setLinks(ItemLinks links)  {
		_persistence_links = links;
	}

	/**
	 * Rethrows the given throwable without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The type parameter is erased, so the cast does not check anything and a checked
		// exception passes through undeclared. The RuntimeException return type lets callers write
		// throw sneakyThrow(e).
		throw (T) thrown;
	}
	
}
