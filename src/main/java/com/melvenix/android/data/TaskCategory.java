/*
 * Plain constants with no data; callers tell lists apart by constant alone.
 */
package com.melvenix.android.data;

/** The kinds of to-do lists: to do (TASKDAIBAN) and done (TASKYIBAN). */
public enum TaskCategory {
    TASKDAIBAN, TASKYIBAN
}
