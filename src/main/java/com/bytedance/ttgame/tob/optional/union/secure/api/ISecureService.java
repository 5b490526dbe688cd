/*
 * Declares the security service: game-assist user data, immediate risk reports, a verification
 * code dialog whose result arrives through a PrivacyActionListener, secure request headers, and
 * reading and uploading gp packets in raw and text form. Implementations hook into the lifecycle
 * through ILifecycleService, and the packet methods come in matching read and upload pairs.
 */
package com.bytedance.ttgame.tob.optional.union.secure.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

import jaldalix.optional.union.PrivacyActionListener;

public interface ISecureService extends ILifecycleService {

    /**
     * 请不要再使用该方法。
     */
    void setSession(String sessionId);

    /**
     * 设置游戏辅助数据
     *
     * @param key   数据类型
     * @param value 数据内容
     */
    void setUserInfo(int key, String value);

    /**
     * 立即上报
     *
     * @param riskInfo 上报内容
     */
    void reportNow(String riskInfo);


    /**
     * 打开验证码弹窗
     *
     * @param activity 上下文
     * @param region   地区
     * @param session  登录返回的session字段
     * @param userType 用户类型
     * @param listener 验证结果回调监听器
     */
    void popCheckCode(Activity activity, String region, String session, int userType, PrivacyActionListener listener);


    /**
     * 关闭验证码弹窗
     */
    void closeCheckCode();

    /**
     * @return 头信息字符串
     */
    String getSecureHeaders();

    /**
     * 获取gp数据包
     */
    byte[] getGPPacketData();


    /**
     * 获取gp数据包，文本格式
     */
    byte[] getGPPacketText();

    /**
     * 上传gpInfo原始包
     *
     * @param data gp数据
     */
    int uploadPacketData(byte[] data);

    /**
     * 上传gpInfo文本包
     *
     * @param text gp文本数据
     */
    int uploadPacketText(byte[] text);
}
