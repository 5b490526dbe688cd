/*
 * The floating sphere and drawer for the host: show or hide the sphere, its red dot, and the
 * callback told when the player logs out from the drawer.
 */
package com.bytedance.ttgame.tob.optional.union.floating.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;

public interface IFloatingService extends IService {
    void setLogoutCallback(ILogoutCallback callback);

    void showFloatingSphere(Activity activity);

    void hideFloatingSphereImmediately();

    void refreshRedDot(boolean immediately);

    void refreshRedDot();

    void resetRedDotState();
}
