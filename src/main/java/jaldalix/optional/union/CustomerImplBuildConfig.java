package jaldalix.optional.union;

/**
 * Compile-time constants: code that reads them gets the values inlined and must be rebuilt after a
 * change.
 */
public final class CustomerImplBuildConfig {
	public static final String BUILD_TYPE = "release";
	public static final String CHANNEL = "tob";
	public static final boolean DEBUG = false;
	public static final String PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.union.customer.impl";
	public static final int VERSION_CODE = 21603;
	public static final String VERSION_NAME = "2.1.6.3";
}
