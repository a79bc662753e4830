/*
 * Records one profiling run as a row of profiling_sessions: its name, free comments, start and end
 * timestamps, counts of kept and discarded entries, and the collected data as a large text. The
 * data column is fetched lazily, so listing sessions need not read it. getDuration derives the
 * elapsed time from the two stored dates.
 */
package org.alnovel.entities.system;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.model.INamedEntity;

@Entity
@Table(name = "profiling_sessions")
public class ProfilingSession extends SimpleEntity implements INamedEntity {

	static final long serialVersionUID = 3703971903031533011L;

	@Column(name = "name", nullable = false, length = 100)
	private String name;

	@Column(name = "comments")
	@Lob
	private String comments;

	@Column(name = "start_date", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date startDate;

	@Column(name = "end_date", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date endDate;

	@Column(name = "entry_count", nullable = false)
	private int entryCount;

	@Column(name = "discarded_count", nullable = false)
	private int discardedCount;

	/**
	 * With LAZY fetch the persistence provider may put off reading this large text until getData
	 * is called; for a basic field this is a hint that a provider may ignore.
	 */
	@Lob
	@Column(name = "data", nullable = false)
	@Basic(fetch = FetchType.LAZY)
	private String data;

	public String getComments() {
		return comments;
	}

	public String getData() {
		return data;
	}

	public int getDiscardedCount() {
		return discardedCount;
	}

	/**
	 * Milliseconds between start and end, taken from Date.getTime; a start at 10:00:00.000 and an
	 * end at 10:00:05.250 give 5250. A null date throws NullPointerException, and an end before
	 * the start gives a negative value.
	 */
	public long getDuration() {
		return endDate.getTime() - startDate.getTime();
	}

	public Date getEndDate() {
		return endDate;
	}

	public int getEntryCount() {
		return entryCount;
	}

	@Override
	public String getName() {
		return name;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setComments(final String comments) {
		this.comments = comments;
	}

	public void setData(final String data) {
		this.data = data;
	}

	public void setDiscardedCount(final int discardedCount) {
		this.discardedCount = discardedCount;
	}

	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}

	public void setEntryCount(final int entryCount) {
		this.entryCount = entryCount;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}
}
