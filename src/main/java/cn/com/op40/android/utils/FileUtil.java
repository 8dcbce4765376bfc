/*
 * Reads a whole asset into memory in 1024-byte chunks and returns it decoded as a string with the
 * platform default charset.
 */
package cn.com.op40.android.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	
	public static String getAssetToString(Context context, String assetname) {
        AssetManager assets = context.getAssets();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = assets.open(assetname);
            byte[] b = new byte[1024];
            int read;
            while ((read = in.read(b)) != -1)
                out.write(b, 0, read);
            out.close();
            in.close();
        } catch (IOException e) {
            // On a read failure the error is logged and whatever was buffered so far is returned,
            // which may be an empty string.
            Log.e("Read Outbound Res", e.getMessage());
        }
        return out.toString();
    }
}
