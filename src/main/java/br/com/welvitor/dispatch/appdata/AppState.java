/*
 * Holds the current session's state in static fields shared across the process: the garrison and
 * the garrison it supports, its supporters, the logged-in user and access token, the active
 * dispatch, occurrence counts and the configuration. Every field starts null and is filled only by
 * its setter, so each getter can return null until then. Setters store the given reference without
 * copying it. Three setters are package-private, so only this package can change the supported
 * garrison, the supporters and the user occurrence count.
 */
package br.com.welvitor.dispatch.appdata;

import br.com.welvitor.dispatch.model.ConfigurationModel;
import br.com.welvitor.dispatch.model.DispatchModel;
import br.com.welvitor.dispatch.model.UserOccurrencesCount;
import br.com.welvitor.dispatch.model.garrison.GarrisonModel;
import br.com.welvitor.dispatch.model.garrison.enums.SimplifiedGarrisonModel;
import br.com.welvitor.dispatch.model.user.LoggedUserModel;
import br.com.welvitor.dispatch.ui.activity.occurrence.preview.GarrisonSupportersModel;
import br.com.welvitor.lib.logger.Logger;

public class AppState {

    /**
     * Log tag used by setAccessToken.
     */
    private static final String TAG = "AppState";
    private static GarrisonModel garrison;
    private static SimplifiedGarrisonModel supportedGarrison;
    private static GarrisonSupportersModel garrisonSupporters;
    private static LoggedUserModel loggedUser;
    private static String accessToken;
    private static DispatchModel dispatch;
    private static UserOccurrencesCount userOccurrencesCount;
    private static ConfigurationModel configurationModel;


    /**
     * Boxed Integers that stay null until set, so unboxing them before their setter runs throws
     * NullPointerException.
     */
    private static Integer pendingOccurrences;
    private static Integer notSentOccurrences;


    private AppState() {
    }

    public static GarrisonModel getGarrison() {
        return garrison;
    }

    public static void setGarrison(GarrisonModel garrison) {
        AppState.garrison = garrison;
    }

    public static SimplifiedGarrisonModel getSupportedGarrison() {
        return supportedGarrison;
    }

    static void setSupportedGarrison(SimplifiedGarrisonModel supportedGarrison) {
        AppState.supportedGarrison = supportedGarrison;
    }

    public static GarrisonSupportersModel getGarrisonSupporters() {
        return garrisonSupporters;
    }

    static void setGarrisonSupporters(GarrisonSupportersModel garrisonSupporters) {
        AppState.garrisonSupporters = garrisonSupporters;
    }

    public static LoggedUserModel getLoggedUser() {
        return loggedUser;
    }

    public static void setLoggedUser(LoggedUserModel loggedUser) {
        AppState.loggedUser = loggedUser;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    /**
     * Logs only that a token was set, never its value, then replaces the stored token; passing
     * null clears it.
     */
    public static void setAccessToken(String accessToken) {
        Logger.d(TAG, "Access token set");
        AppState.accessToken = accessToken;
    }

    public static DispatchModel getDispatch() {
        return dispatch;
    }

    public static void setDispatch(DispatchModel dispatch) {
        AppState.dispatch = dispatch;
    }

    public static UserOccurrencesCount getUserOccurrencesCount() {
        return userOccurrencesCount;
    }

    static void setUserOccurrencesCount(UserOccurrencesCount userOccurrencesCount) {
        AppState.userOccurrencesCount = userOccurrencesCount;
    }

    public static Integer getPendingOccurrences() {
        return pendingOccurrences;
    }

    public static void setPendingOccurrences(Integer pendingOccurrences) {
        AppState.pendingOccurrences = pendingOccurrences;
    }

    public static Integer getNotSentOccurrences() {
        return notSentOccurrences;
    }

    public static void setNotSentOccurrences(Integer notSentOccurrences) {
        AppState.notSentOccurrences = notSentOccurrences;
    }

    public static ConfigurationModel getConfiguration() {
        return configurationModel;
    }

    /**
     * getConfiguration returns whatever this stored last, or null before the first call.
     */
    public static void setConfiguration(ConfigurationModel configurationModel) {
        AppState.configurationModel = configurationModel;
    }
}
