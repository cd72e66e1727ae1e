/*
 * Fixed set of four named modes for occurrences, usable as serializable values.
 */
package br.com.welvitor.dispatch.model.occurrence.enums;

import java.io.Serializable;

public enum OccurrenceModes implements Serializable {
	MODE_APPROVAL,
	MODE_EDITING,
	MODE_VISUALIZING,
	MODE_ADJUSTING
}
