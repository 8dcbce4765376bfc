/*
 * Copies the listed keys out of a JSON object string into a map, all or nothing, and returns null
 * for null input.
 */
package cn.com.op40.android.utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonStrUtil {
	public static HashMap<String, String> parseSimpleReturn(ArrayList<String> retItem, String originalStr){
		HashMap<String, String> retstr = new HashMap<String, String>();
		try {
			JSONObject jObject;
			
			if(originalStr!=null){
				jObject = new JSONObject(originalStr);
				
				for(int i=0;i< retItem.size();i++){
					
					String tmpkey = retItem.get(i);
					
					// The lookup uses the trimmed key, but the map keeps the key as given, so " id
					// " reads "id" and is stored under " id ". A missing key throws JSONException,
					// and the whole call then returns null.
					String tmpvalue = jObject.getString(retItem.get(i).trim()).trim();//去除空格，Json Parse可能报错
					
					retstr.put(tmpkey,tmpvalue);
					
				}

				return retstr;
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
