/*
 * Holds static state shared by every picker helper: a single flag marking a dialog as open, and
 * the 500 ms delay before a field is re-enabled.
 */
package br.com.welvitor.dispatch.ui.helper;

public abstract class UserInputDialog {

  private static final int enableDelay = 500;
  private static boolean dialogShowing = false;

  static boolean isNoDialogShowing() {
    return !dialogShowing;
  }

  static void setDialogShowing(boolean showingDialog) {
    dialogShowing = showingDialog;
  }

  static int getEnableDelay() {
    return enableDelay;
  }
}
