/*
 * Fixed customer service base URL and SDK name string for this module.
 */
package jaldalix.optional.union;

public interface CustomerServiceConstants {
	String CUSTOMER_SERVICE_URL = "https://cs.service.example/";
	String SDK_NAME = "lysdk";
}
