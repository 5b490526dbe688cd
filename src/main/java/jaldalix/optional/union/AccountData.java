/*
 * The data of the VIP detail answer (usdk/vip/detail), which RedeemCodeResponse carries; its
 * callers read none of its fields.
 */
package jaldalix.optional.union;

import java.io.Serializable;

public class AccountData implements Serializable {
}
