/*
 * Serializable name and value pair holding one protocol entry.
 */
package jaldalix.optional.union;

import java.io.Serializable;

/**
 * 协议
 */
public class ProtocolInfo implements Serializable {
    public String name;
    public String value;
}
