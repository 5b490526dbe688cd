/*
 * Privacy consent for the host: shows the consent dialog when the player has not agreed yet and
 * reports the outcome through the callback. It takes part in the host's lifecycle.
 */
package com.bytedance.ttgame.tob.optional.union.privacy.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

public interface IPrivacyService extends ILifecycleService {
    void showPrivacyDialog(Activity context, ICallback<String> callback);
}
