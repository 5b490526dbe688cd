// Stand-in for the analytics SDK's game-play event helper (com.bytedance.applog, served only as an
// AAR): each call records one event, with the caller's extra params, through AppLog.
package com.bytedance.applog.game;

import java.util.HashMap;

public class WhalerGameHelper {
    public enum Result {
        SUCCESS, FAIL, UNCOMPLETED
    }

    public static void levelUp(int level, int getExp, String method, int afterLevel, HashMap<String, Object> extra) {
        GameEvents.record("levelup", extra, "lev", level, "get_exp", getExp, "method", method, "aflev", afterLevel);
    }

    public static void getCoins(String coinType, String method, int coinNum, HashMap<String, Object> extra) {
        GameEvents.record("get_coins", extra, "coin_type", coinType, "method", method, "coin_num", coinNum);
    }

    public static void costCoins(String coinType, String method, int coinNum, HashMap<String, Object> extra) {
        GameEvents.record("cost_coins", extra, "coin_type", coinType, "method", method, "coin_num", coinNum);
    }

    public static void startPlay(String ectypeName, HashMap<String, Object> extra) {
        GameEvents.record("start_play", extra, "ectype_name", ectypeName);
    }

    public static void endPlay(String ectypeName, Result result, int duration, HashMap<String, Object> extra) {
        GameEvents.record("end_play", extra, "ectype_name", ectypeName, "result", result.name(), "duration", duration);
    }
}
