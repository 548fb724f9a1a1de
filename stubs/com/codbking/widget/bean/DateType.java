// Stand-in for com.codbking.widget.bean.DateType (codbking DatePicker library): what DatePickDialog picks.
package com.codbking.widget.bean;

public enum DateType {
    /** date and time (year, month, day, hour, minute) */
    TYPE_ALL,
    /** date only (year, month, day) */
    TYPE_YMD,
    /** time only (hour, minute) */
    TYPE_HM
}
