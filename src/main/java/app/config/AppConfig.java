/*
 * Holds compile-time constants for the vendor release build, including its version code, version
 * name and base API address.
 */
package app.config;

public final class AppConfig {
  public static final boolean debug = false;
  public static final String flavor = "vendor";
  public static final String buildType = "release";
  public static final String applicationId = "com.example.market";
  public static final int versionCode = 301;
  public static final String versionName = "3.0.1";
  public static final String apiUrl = "https://option.market.example/api/";
}
