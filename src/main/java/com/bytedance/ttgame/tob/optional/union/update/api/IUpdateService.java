/*
 * App update for the host: the download state of the normal (isForce false) or forced update,
 * and its download and install controls. It takes part in the host's lifecycle.
 */
package com.bytedance.ttgame.tob.optional.union.update.api;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.optional.union.DownloadState;

public interface IUpdateService extends ILifecycleService {
    LiveData<DownloadState> getUpdateState(boolean isForce);

    void startDownloadUpdate(boolean isForce);

    void pauseDownloadUpdate(boolean isForce);

    void resumeDownloadUpdate(boolean isForce);

    void restartDownloadUpdate(boolean isForce);

    void installUpdate(boolean isForce);
}
