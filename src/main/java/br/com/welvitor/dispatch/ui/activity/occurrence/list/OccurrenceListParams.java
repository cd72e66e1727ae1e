/*
 * Key strings for the occurrence list's user id, plate, CPF and show-only-my-team values.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.list;

public interface OccurrenceListParams {

  String KEY_USER_ID = "key.user_id";
  String KEY_PLATE = "key.plate";
  String KEY_CPF = "key.cpf";
  String KEY_SHOW_ONLY_MY_TEAM = "key.show_only_my_team";

}
