/*
 * Sets up app-wide libraries once per process at startup: xUtils first, then the TeaAgent and
 * Tracking statistics clients when a usable statistics config exists, then the X5 web core. The
 * statistics keys come from a StatisticsBean loaded through FileUtils.
 */
package com.pribebex.h5appshell.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.reyun.tracking.common.ReYunConst;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.tencent.smtt.sdk.QbSdk;
import com.pribebex.h5appshell.entity.StatisticsBean;
import com.pribebex.h5appshell.tools.FileUtils;

import org.xutils.x;

public class BaseApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // Debug logging follows the manifest's debuggable flag, so release builds run xUtils
        // without it.
        x.Ext.setDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        StatisticsBean item = FileUtils.getInstance().getStatistcs(this);
        int  ttid =0;
        try{
            // If item is null, or TTid is missing or not a number, the exception is swallowed and
            // ttid stays 0, which skips both statistics clients below; for example "12345" gives
            // 12345 and "abc" gives 0.
            ttid  = Integer.parseInt(item.getTTid());

        }catch ( Exception e){}
        if(item!=null&&ttid!=0){
            //头条
            TeaAgent.init(TeaConfigBuilder.create(this)
                    .setAppName(item.getTTname())
                    .setChannel(item.getTTChannel())
                    .setAid(ttid)//设置appid，这个参数一定要提供真实有效的值，这关系到数据能否正常发送
                    .createTeaConfig());
            //热云
            ReYunConst.DebugMode = true;
            Tracking.initWithKeyAndChannelId(this, item.getRYKey(), item.getRYChannel());
        }


        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.e("腾讯X5内核预加载是否成功：", "" + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(),  preInitCallback);

    }

}
