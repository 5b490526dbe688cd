/*
 * Constants for the privacy API module's build: non-debug, release type, "tob" flavor, plus its
 * package name, version code and version name.
 */
package jaldalix.optional.union;

public final class PrivacyApiBuildConfig {
  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.union.privacy.api";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "tob";
  public static final int VERSION_CODE = 21603;
  public static final String VERSION_NAME = "2.1.6.3";
}
