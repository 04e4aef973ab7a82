/*
 * Outcome of a background task: success, failure, or cancelled.
 */
package com.torvevo.cdomnimedia.utils;

public enum TaskResult {
	OK, FAILED, CANCEL
}
