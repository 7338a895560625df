/*
 * Reads the statistics settings from the bundled statistics.properties asset into a
 * StatisticsBean, one property for each bean field. Callers use an instance that is created
 * eagerly when the class loads.
 */
package com.pribebex.h5appshell.tools;

import android.content.Context;
import android.util.Log;

import com.pribebex.h5appshell.entity.StatisticsBean;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取随包发布的渠道统计配置（assets/statistics.properties）
 */
public class FileUtils {

    private static FileUtils instance = new FileUtils();

    public static FileUtils getInstance() {
        return instance;
    }

    /**
     * @return 统计配置，没有配置文件时为null
     */
    public StatisticsBean getStatistcs(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open("statistics.properties");
            properties.load(in);
            in.close();
        } catch (Exception e) {
            Log.e("FileUtils", "没有统计配置：" + e.toString());
            // Any failure to open or parse the asset gives null, so callers must check the result
            // before using it.
            return null;
        }
        StatisticsBean bean = new StatisticsBean();
        // getProperty returns null for a key the file does not contain, so a file that loads can
        // still leave some bean fields null.
        bean.setTTname(properties.getProperty("TTname"));
        bean.setTTChannel(properties.getProperty("TTChannel"));
        bean.setTTid(properties.getProperty("TTid"));
        bean.setRYKey(properties.getProperty("RYKey"));
        bean.setRYChannel(properties.getProperty("RYChannel"));
        return bean;
    }
}
