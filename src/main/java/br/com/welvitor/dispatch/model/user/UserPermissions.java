/*
 * Permission strings kept as interface constants and matched by LoggedUserModel.hasPermission with
 * exact equals, so a shared prefix counts for nothing: holding EVALUATE_SUBORDINATES_OCCURRENCES
 * does not grant EVALUATE_ALL_OCCURRENCES.
 */
package br.com.welvitor.dispatch.model.user;

public interface UserPermissions {

    String ADMIN = "sentry.admin";
    String ATTENDANCE = "sentry.dispatch.attendance";
    String CONTINGENT = "sentry.dispatch.contingent";
    String VIEW_ALL_GARRISONS = "sentry.dispatch.mobile.view_all_garrisons";
    String ENCOUNTER_APP = "sentry.encounter.app";
    String VISUALIZE_ALL_OCCURRENCES = "sentry.dispatch.bo.visualization";
    String EVALUATE_ALL_OCCURRENCES = "sentry.dispatch.bo.evaluation";
    String EVALUATE_SUBORDINATES_OCCURRENCES = "sentry.dispatch.bo.evaluation.subordinates";
    String GARRISON = "sentry.dispatch.garrison";
    String GARRISON_LEADER = "sentry.dispatch.garrison_leader";
}
