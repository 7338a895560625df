/*
 * Callback through which the game receives an init result.
 */
package com.bririnix.baselibrary.event;

import com.bririnix.baselibrary.entity.SdkInitResult;

public interface ISdkInitListener {
    void initResult(SdkInitResult result);
}
