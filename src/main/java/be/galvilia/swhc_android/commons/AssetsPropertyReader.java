/*
 * Loads a properties file from the app's assets into one Properties object created per reader.
 * Each getProperties call loads into that same object, so keys from earlier files remain and later
 * files override equal keys. A missing or unreadable file is logged and the current contents are
 * returned.
 */
package be.galvilia.swhc_android.commons;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetsPropertyReader {

    private android.content.Context context;
    private Properties properties;

    public AssetsPropertyReader(android.content.Context context) {
        this.context = context;
        properties = new Properties();
    }

    public Properties getProperties(String FileName) {

        Properties properties = this.properties;
        AssetManager assetManager = context.getAssets();
        try (InputStream inputStream = assetManager.open(FileName)) {
            properties.load(inputStream);
        } catch (IOException e) {
            Log.e(AppKey.DPHI_TAG, e.toString());
        }
        return properties;
    }
}
