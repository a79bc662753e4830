/*
 * JPA entity in the mailings table that links a MailingList to a User and records when it was
 * processed and how many sends succeeded and failed. It stores no network of its own and reports
 * the one of its mailing list.
 */
package org.alnovel.entities.messaging;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;

@Table(name = "mailings")
@Entity
public class Mailing extends NetworkedEntity {

	static final long serialVersionUID = 1921912101599234701L;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "mailing_list_id")
	private MailingList mailingList;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "user_id")
	private User user;
	/**
	 * Null until setProcessedAt is called. TIMESTAMP keeps both date and time.
	 */
	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "processed_at")
	private Date processedAt;
	/**
	 * Starts at 0 and is mapped not-null, as is totalFailed. There is no increment method, so
	 * callers read, add and write the whole count back.
	 */
	@Basic
	@Column(name = "total_sent", nullable = false)
	private int totalSent = 0;
	@Basic
	@Column(name = "total_failed", nullable = false)
	private int totalFailed = 0;

	public MailingList getMailingList() {
		return mailingList;
	}

	/**
	 * Delegates to the mailing list, so this throws NullPointerException while mailingList is
	 * null. Because of the lazy association, it may also need an open persistence context to load
	 * the list.
	 */
	@Override
	public Network getNetwork() {
		return mailingList.getNetwork();
	}

	public Date getProcessedAt() {
		return processedAt;
	}

	public int getTotalFailed() {
		return totalFailed;
	}

	public int getTotalSent() {
		return totalSent;
	}

	public User getUser() {
		return user;
	}

	public void setMailingList(MailingList mailingList) {
		this.mailingList = mailingList;
	}

	public void setProcessedAt(Date processedAt) {
		this.processedAt = processedAt;
	}

	public void setTotalFailed(int totalFailed) {
		this.totalFailed = totalFailed;
	}

	public void setTotalSent(int totalSent) {
		this.totalSent = totalSent;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
