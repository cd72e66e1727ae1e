/*
 * Names the five modes of the occurrence list.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.list;

public enum OccurrenceListModes {
  GENERAL,
  NOT_SENT,
  FILTER_BY_USER_ID,
  FILTER_BY_PLATE,
  FILTER_BY_CPF
}
