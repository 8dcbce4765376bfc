/*
 * Sends form POST and query-string GET requests through a client from RestTask, and fetches a page
 * from a fixed URL with a plain HttpURLConnection. Each call runs synchronously and builds its own
 * client or connection. The two HttpClient methods share one pattern: build the request, execute
 * it, read the body only on status 200, and turn any exception inside the try into a printed stack
 * trace and the default result. getbaiduMassage follows the same shape but reads the stream by
 * hand.
 */
package cn.com.op40.android.utils;

import cn.com.op40.android.net.RestTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
		
	/**
	 * Returns the body only for status 200; any other status or any exception yields "".
	 */
	public static String HttpPost(String path,List<NameValuePair> parems){
		String result = ""; 
        // The request is built before the try, so a path that is not a valid URI throws to the
        // caller instead of giving "".
        HttpPost httpRequest = new HttpPost(path); 
         
		            try { 
		            	// The form body is URL-encoded as UTF-8.
		            	httpRequest.setEntity(new UrlEncodedFormEntity(parems, "UTF-8")); 
		                // Both the socket read and the connect step time out after 10 s.
		                httpRequest.getParams().setIntParameter(     
		                		   "http.socket.timeout", 10000);   
		                httpRequest.getParams().setIntParameter(   
		                		   "http.connection.timeout", 10000);  
		                //发出HTTP request
		            	HttpClient hClient=new RestTask(null).getSSLHttpClient();
		            	
		            	// execute blocks the calling thread until a reply arrives or a timeout or
		            	// error ends it.
		            	HttpResponse httpResponse =hClient.execute(httpRequest); 
		                // 若状态码为200 ok 
		                if(httpResponse.getStatusLine().getStatusCode() == 200) { 
		                    //取出响应字符串 
		                    result = EntityUtils.toString(httpResponse.getEntity()); 
		                }  
		            } catch (Exception e) { 
		                e.printStackTrace(); 
		            } 	 
		
	    return result;
	}
	
	/**
	 * With null params the path is sent unchanged. Returns "" unless the status is 200.
	 */
	public static String HttpGet(String path,List<NameValuePair> parems){
		String result = ""; 
		HttpGet httpGet = null;
		 
        if (parems == null) {  
            //请求HttpGet  
            httpGet = new HttpGet(path); 
           
        }  
        else{  
        	// The UTF-8 query is appended after "?", so path must carry no query of its own. For
        	// example, a=1 and b=x y give path?a=1&b=x+y.
        	String url = URLEncodedUtils.format(parems, "UTF-8"); 
        	 //请求HttpGet  
            httpGet = new HttpGet(path+"?"+url);  
        }	
		
        // Like the request above, the client is created outside the try, so a failure here reaches
        // the caller rather than giving "".
        HttpClient hClient=new RestTask(null).getSSLHttpClient(); 
		            try { 
		                
		                //发出HTTP request
		                HttpResponse httpResponse = hClient.execute(httpGet); 
		                // 若状态码为200 ok 
		                if(httpResponse.getStatusLine().getStatusCode() == 200) { 
		                    //取出响应字符串 
		                    result = EntityUtils.toString(httpResponse.getEntity()); 
		                }  
		            } catch (Exception e) { 
		                e.printStackTrace(); 
		            } 	 
		
	    return result;
	}
	
	
  /**
   * Returns null, not "", on any exception or non-200 reply. The key is encoded with enc, but the
   * reply is always decoded as UTF-8. An unknown enc ends in the catch and also gives null.
   */
  public static String getbaiduMassage(String key,String enc)
	{
		String jsonPage = null;
		try {	
			// nanoTime makes every request URL distinct.
			String url = "http://map.baidu.com/su?wd="+URLEncoder.encode(key, enc)+"&cid=131&type=0&newmap=1&t="+System.nanoTime();
			URL urlE = new URL(url);
			// openConnection on an http URL returns an HttpURLConnection, so the cast holds.
			HttpURLConnection ccn = (HttpURLConnection) urlE.openConnection();
			ccn.setRequestMethod("GET");
			// Connect times out after 5 s.
			ccn.setConnectTimeout(5000);
			// getResponseCode sends the request and waits for the status line.
			if(ccn.getResponseCode() == 200)
			{
				InputStream inStream = ccn.getInputStream();
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int len = 0;
				while( (len = inStream.read(b)) != -1 )
				{
					outStream.write(b,0,len);
				}
				outStream.close();
				inStream.close();
				byte[] returnByte = outStream.toByteArray();
				// Decoding once after every chunk is collected keeps a multi-byte UTF-8 character
				// that straddles two 1024-byte reads intact.
				jsonPage = new String(returnByte,"UTF-8");
			}						
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonPage;
	}
	

}
