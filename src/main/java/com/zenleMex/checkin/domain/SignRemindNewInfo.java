/*
 * Plain record of one reminder row, filled field by field by SignRemindNewHelper.query.
 */
package com.zenleMex.checkin.domain;

/** A check-in reminder: at remindTime on the weekdays of repeatWeek ("2,3,4,5,6"; Sunday is 1). */
public class SignRemindNewInfo {
    public String remindId;
    public String remindTime;
    public String repeatWeek;
    public boolean isRemind;
}
