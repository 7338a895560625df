/*
 * Keeps one lazily created shared instance holding the ids and names passed to set. Every field is
 * null until set runs, and each later set replaces all five together.
 */
package com.weldatra.paysdk.action;

import android.text.TextUtils;

/**
 * The game's and channel's settings given to MCApi.setParams.
 */
public class GameInfo {
    private static GameInfo instance;
    private String promoteId;
    private String promoteName;
    private String gameId;
    private String gameName;
    private String gameAppId;

    public static GameInfo getInstance() {
        if (instance == null) {
            instance = new GameInfo();
        }
        return instance;
    }

    public void set(String promoteId, String promoteName, String gameId, String gameName, String gameAppId) {
        this.promoteId = promoteId;
        this.promoteName = promoteName;
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameAppId = gameAppId;
    }

    /** A channel is usable once the game and the channel are named. */
    public boolean isChannelValid() {
        // Null and empty both count as missing, so this returns false before set is called;
        // promoteName, gameName and gameAppId are not checked.
        return !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(promoteId);
    }

    public String getPromoteId() {
        return promoteId;
    }

    public String getPromoteName() {
        return promoteName;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameAppId() {
        return gameAppId;
    }
}
