package at.quaratro.billa_checkout;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "at.billa.scanandpay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "stable";
  public static final int VERSION_CODE = 2377;
  public static final String VERSION_NAME = "2.2.0";
}
