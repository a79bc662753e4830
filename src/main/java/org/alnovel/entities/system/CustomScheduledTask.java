/*
 * Persists a cacheable schedule for running a custom script: an enabled flag, the next run time, a
 * recurrence interval, an optional hour, weekday and day of month, and the task's logs with a
 * retention in days. Every member is a plain accessor over a mapped column or relation. No member
 * derives nextExecution from the other schedule fields; it changes only through its setter.
 */
package org.alnovel.entities.system;

import java.util.Date;
import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.utils.WeekDay;

/**
 * A task which runs a custom script periodically, at a given hour, day of the week or day of the
 * month. It is a {@link CustomRecurringTask} under another name: the same rows of the same table,
 * run by the recurring tasks' runners, so a task saved as either is both.
 */
@Entity
@Table(name = "custom_recurring_tasks")
@Cacheable(true)
public class CustomScheduledTask extends BaseCustomTask {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "enabled")
    private boolean enabled;
    @Basic
    @Column(name = "next_execution")
    @Temporal(TemporalType.TIMESTAMP)
    private Date nextExecution;

    /**
     * Maps the embedded interval's amount and field attributes onto the recurrence_amount and
     * recurrence_field columns of this table instead of the embeddable's default column names.
     */
    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "amount", column = @Column(name = "recurrence_amount")),
        @AttributeOverride(name = "field", column = @Column(name = "recurrence_field"))
    })
    private TimeInterval recurrence;

    /**
     * The hour, weekday and day of month are nullable, so an unset value stores an empty column;
     * nothing here checks that they agree with the recurrence.
     */
    @Basic
    @Column(name = "hour")
    private Integer hour;
    @Basic
    @Column(name = "day_week")
    @Enumerated(EnumType.STRING)
    private WeekDay dayWeek;
    @Basic
    @Column(name = "day_month")
    private Integer dayMonth;

    /**
     * The REMOVE cascade makes removing a task through the entity manager also remove its logs.
     * The list has no initializer, so on a new instance it is null until set or loaded.
     */
    @OneToMany(mappedBy = "task", cascade = CascadeType.REMOVE)
    private List<CustomScheduledTaskLog> logs;

    @Basic
    @Column(name = "purge_logs_days")
    private Integer purgeLogsDays;

    public Integer getDayMonth() {
        return dayMonth;
    }

    public WeekDay getDayWeek() {
        return dayWeek;
    }

    public Integer getHour() {
        return hour;
    }

    public Date getNextExecution() {
        return nextExecution;
    }

    public Integer getPurgeLogsDays() {
        return purgeLogsDays;
    }

    public TimeInterval getRecurrence() {
        return recurrence;
    }

    /**
     * The usage type is fixed, so every instance reports the same one whatever its schedule fields
     * hold.
     */
    @Override
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.RECURRING_TASK;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDayMonth(final Integer dayMonth) {
        this.dayMonth = dayMonth;
    }

    public void setDayWeek(final WeekDay dayWeek) {
        this.dayWeek = dayWeek;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setHour(final Integer hour) {
        this.hour = hour;
    }

    public void setNextExecution(final Date nextExecution) {
        this.nextExecution = nextExecution;
    }

    public void setPurgeLogsDays(final Integer purgeLogsDays) {
        this.purgeLogsDays = purgeLogsDays;
    }

    public void setRecurrence(final TimeInterval recurrence) {
        this.recurrence = recurrence;
    }

}
