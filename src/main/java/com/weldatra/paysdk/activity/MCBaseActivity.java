package com.weldatra.paysdk.activity;

import com.weldatra.open.MCHBaseActivity;
import com.weldatra.paysdk.utils.ResourceUtils;

/**
 * The pay SDK's screens: the SDK's base activity, with the layouts and views looked up by name.
 */
public class MCBaseActivity extends MCHBaseActivity {

    /**
     * Looked up by name at run time, so a renamed resource is not caught at build time.
     */
    protected int getLayoutId(String name) {
        return ResourceUtils.getIdentifier(this, "layout", name);
    }

    protected int getViewId(String name) {
        return ResourceUtils.getId(this, name);
    }
}
