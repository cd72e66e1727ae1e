package br.com.welvitor.dispatch.model.occurrence.enums;

import java.io.Serializable;

/**
 * The mode a BOGCM is opened in; travels as an Intent extra. OccurrenceModes is the former name
 * of these modes (MODE_EDITING is EDITING, and so on).
 * Constants serialize by name, so renaming one breaks previously serialized values.
 */
public enum BogcmMode implements Serializable {
	APPROVAL,
	EDITING,
	VISUALIZING,
	ADJUSTING
}
