/*
 * Serializable title and URL pair holding one protocol entry.
 */
package jaldalix.optional.union;

import java.io.Serializable;

/**
 * 协议
 */
public class ProtocolInfo implements Serializable {
    public String title;
    public String url;
}
