/*
 * Build constants for this module: a release build with debug off, plus its flavor, package name,
 * version code and version name.
 */
package jaldalix.optional.union;

public final class SdkBuildInfo {

  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 21603;
  public static final String FLAVOR = "tob";
  public static final String PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.union.secure.api";
  public static final String VERSION_NAME = "2.1.6.3";
}
