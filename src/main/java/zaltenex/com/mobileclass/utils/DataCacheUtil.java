/*
 * Loads objects from JSON files with Gson; the default cache path is <external
 * storage>/zaltenex/cache/<simple class name>.json. Empty content or a parse failure yields null,
 * and a parse failure is logged. getCacheRootDir creates the zaltenex folder but not its cache
 * subfolder.
 */
package zaltenex.com.mobileclass.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yy.android.educommon.log.YLog;
import com.yy.android.yyedu.course.utils.FileUtils;

import java.io.File;

public class DataCacheUtil {
    public static <T> T loadFromDefaultCache(Class<T> tClass){
        String path=getCacheRootDir()+"/cache/"+tClass.getSimpleName()+".json";
        return loadFromFile(tClass, path);
    }

    public static <T> T loadFromFile(Class<T> tClass,String path){
        String json= FileUtils.loadStringFromFile(path);
        T data=null;
        if(!TextUtils.isEmpty(json)){
            try
            {
                data= new Gson().fromJson(json,tClass);
            }catch (Exception e){
                YLog.error("cache", e);
            }
        }
        return data;
    }

    public static String getCacheRootDir(){
        String sdcardPath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/zaltenex";
        File rootDir=new File(sdcardPath);
        if(!rootDir.exists()){
            rootDir.mkdirs();
        }
        return sdcardPath;
    }
}
