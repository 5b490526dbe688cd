/*
 * The game configuration a drawer home request is made for: the app id of the union config that
 * UnionSdkManager parsed.
 */
package jaldalix.optional.union

class HomeConfig(val appId: String) {
    object ConfigInstance {
        fun currentConfig(): UnionConfig? = UnionSdkManager.getInstance().config

        fun forConfig(config: UnionConfig?): HomeConfig = HomeConfig(config?.appId.orEmpty())
    }
}
