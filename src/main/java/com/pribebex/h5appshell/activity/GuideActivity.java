/*
 * Steps through the guide images in SetingsModel.listGuideURL, one image per tap, loading each
 * with Glide. After the last image it stores the current version code as the old version and opens
 * X5WebActivity. It then finishes itself, so pressing back does not return here.
 */
package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.utils.APKVersionCodeUtils;
import com.pribebex.h5appshell.utils.MCHInflaterUtils;
import com.pribebex.h5appshell.utils.SharedPreferencesUtility;

/**
 * 引导页：依次显示在线配置的引导图（点击下一张），看完后进入游戏并记录当前版本号
 */
public class GuideActivity extends Activity {

    private ImageView imgGuide;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the view are looked up by name rather than through R.
        setContentView(MCHInflaterUtils.getLayout(this, "activity_guide"));
        imgGuide = findViewById(MCHInflaterUtils.getControl(this, "img_guide"));
        imgGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index starts at 0 and each tap moves it forward before showGuide checks the
                // bound. For example, with 3 URLs the third tap sets index to 3 and leaves the
                // guide.
                index++;
                showGuide();
            }
        });
        // If the list is empty, this first call goes straight to the game screen.
        showGuide();
    }

    private void showGuide() {
        if (index < SetingsModel.listGuideURL.size()) {
            Glide.with(this).load(String.valueOf(SetingsModel.listGuideURL.get(index))).into(imgGuide);
        } else {
            SharedPreferencesUtility.setOldVersion(this, APKVersionCodeUtils.getVersionCode(this));
            startActivity(new Intent(this, X5WebActivity.class));
            finish();
        }
    }
}
