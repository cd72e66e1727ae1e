/*
 * Holds fixed grant type and client id strings, visible only within this package.
 */
package br.com.welvitor.dispatch.ui.activity.signin;

interface SigninConstants {

  String GRANT_TYPE = "password";

  String CLIENT_ID = "YOUR_CLIENT_ID";
}
