/*
 * Holds the value published by the update manager: an integer state code plus a progress value.
 * The companion factories build it, so idle, checked and completed always carry progress 0.
 */
package jaldalix.optional.union

/**
 * @Description: 更新下载状态数据类
 */
data class DownloadState(val state: Int, val progress: Int = 0) {

    /**
     * Replaces the data-class default text, labelling the value UpdateState.
     */
    override fun toString(): String {
        return "UpdateState(state=$state, progress=$progress)"
    }

    companion object {
        /**
         * These codes are compared by value, and the manager checks state against STATE_IDLE
         * before posting checked.
         */
        const val STATE_IDLE = 0
        const val STATE_CHECKED = 1
        const val STATE_DOWNLOADING = 2
        const val STATE_PAUSED = 3
        const val STATE_FAILED = 4
        const val STATE_COMPLETED = 5

        fun idle(): DownloadState {
            return DownloadState(STATE_IDLE)
        }

        fun checked(): DownloadState {
            return DownloadState(STATE_CHECKED)
        }

        fun downloading(progress: Int): DownloadState {
            return DownloadState(STATE_DOWNLOADING, progress)
        }

        fun paused(progress: Int): DownloadState {
            return DownloadState(STATE_PAUSED, progress)
        }

        fun failed(progress: Int): DownloadState {
            return DownloadState(STATE_FAILED, progress)
        }

        fun completed(): DownloadState {
            return DownloadState(STATE_COMPLETED)
        }
    }
}
