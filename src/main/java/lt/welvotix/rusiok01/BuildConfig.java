package lt.welvotix.rusiok01;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "lt.welvotix.rusiok01";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
  // The game's server; the app's default SharedPreferences string "server" overrides it.
  public static final String SERVER = "http://203.0.113.10:8080";
}
