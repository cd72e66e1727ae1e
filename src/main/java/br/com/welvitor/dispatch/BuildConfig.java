package br.com.welvitor.dispatch;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LOGIN_USERNAME = "";
  public static final String LOGIN_PASSWORD = "";
  public static final boolean BLOCK_MOCK_PROVIDER = true;
  public static final boolean BLOCK_SCREENSHOT = true;
  public static final String APPLICATION_ID = "br.com.welvitor.dispatch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "1.1.52";
}
