package jaldalix.optional.union;

/**
 * 标记接口
 */
public interface UnionTag {
}
