package app.buildinfo;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.iarcuschin.simpleratingbar";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 16;
  public static final String versionName = "0.1.5";
}
