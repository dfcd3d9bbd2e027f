/*
 * Loads .properties files from the app's assets and caches each one by file name for later calls.
 */
package cn.com.britevel.emap.sdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesUtils {

    private PropertiesUtils(){

    }

    private static Map<String, Properties> propertiesMap = new HashMap<String, Properties>();

    /**
     * Properties文件只加载一次，读取后保存在内存中
     *
     * @param context
     * @param fileName
     * @return
     */
    public static Properties getProperties(Context context, String fileName){
        Properties pro;
        // A cache hit returns the same Properties object, so a change one caller makes is seen by
        // every later caller.
        if(propertiesMap.get(fileName) != null)
            pro = propertiesMap.get(fileName);
        else {
            pro = new Properties();

            try {
                InputStream is = context.getAssets().open(fileName);

                pro.load(is);

                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("crc_emap_sdk", "wrong properties file name or path");
            }

            // Only non-empty results are cached, so a missing or empty asset is reopened on every
            // call and returns an empty Properties.
            if(!pro.isEmpty())
                propertiesMap.put(fileName, pro);
        }

        return pro;
    }
}
