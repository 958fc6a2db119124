/*
 * Uploads collected performance data and fetches networking configuration by HTTP POST to one base
 * URL, held by a lazily created singleton. The base URL comes from SetUploadURL if that was called
 * first, otherwise from manifest metadata, and a stored flag can add a pre- host prefix. report
 * posts the valneria_report file and deletes it; reportNetWork sends device attributes as headers
 * and passes the reply to CCFileWriter and to native clock sync. Every call goes through request,
 * which posts, checks the status and reads the body.
 */
package com.valneria.apm.reporter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.SystemClock;
import android.util.JsonReader;

import com.valneria.apm.bridge.Base64Util;
import com.valneria.apm.bridge.DeviceInfo2;
import com.valneria.apm.bridge.Logger;
import com.valneria.apm.bridge.PrefsHelper;
import com.valneria.apm.jni.TApmNativeHelper;
import com.valneria.apm.standalonecc.CCFileWriter;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RequestImp {

	public static final int RETRY_TIMES = 1;// 重试一次
	public static final int RETRY_PERIOD = 10000;// 重试间隔为10s
	public static final int CONNECT_TIMEOUT = 30000; // 连接超时：30s
	public static final int READ_TIMEOUT = 10000; // 读取超时：10s
	public static final int MAX_REDIRECT_TIMES = 1; // 最大重定向次数

	private String url = "NA";
	private String mAppid = "";
	private String mOpenId = "";

	private DeviceInfo2 mDeviceInfo = null;
	private Context mContext = null;
	/**
	 * Set by SetUploadURL and read only while the constructor runs, so it must be set before
	 * initOnce to take effect.
	 */
	private static String url_by_api_ = "";
	private static RequestImp instance = null;
	/**
	 * Headers of the last 200 response, first value per name; left unchanged when a request fails.
	 */
	public Map<String, String> responseHeaders = null;
	/**
	 * Wall-clock milliseconds when the last 200 status arrived, sent with the server flushTime for
	 * clock sync.
	 */
	private long responseTime = 0;

	private static final String PRE_PREFIX = "pre-";

	private RequestImp(Context context, String appId, String openId, DeviceInfo2 deviceInfo) {
		mContext = context;
		
		url = Base64Util.decodeBase64("");


		mAppid = appId;
		mOpenId = openId;

		mDeviceInfo = deviceInfo;
		
		// A URL set through the API overrides the manifest; a missing manifest key keeps the
		// current url.
		if (url_by_api_.equals("")) {
			
			PackageManager pm = mContext.getPackageManager();
			if (pm != null) {
				try {
					ApplicationInfo appInfo = pm.getApplicationInfo(
							mContext.getPackageName(),
							PackageManager.GET_META_DATA);
					if (appInfo.metaData != null) {
						url = appInfo.metaData.getString("VALNERIA.REPORT_URL",
								url);
					}

					Logger.logDebug("getManifestTargetURL: " + url);
					
					// The suffix is 20 characters, so a manifest value ending in
					// /apmApi/android/perf is cut back to its base and the path constants can be
					// appended later without doubling it.
					if(url.endsWith("/apmApi/android/perf")){
						
						url = url.substring(0, url.length() - 20);
					}

				} catch (NameNotFoundException e) {

					Logger.logDebug("getManifestTargetURL "
							+ e.getMessage());
				}

			}
		} else {
			url = url_by_api_;
		}
		
		// Without a usable base URL enableStandaloneReport is never called and requestByValneRia
		// returns null.
		if (url.equals("NA") || url.isEmpty()) {

			return;
		}
		
		TApmNativeHelper.enableStandaloneReport();
		
		if (PrefsHelper.hasFlag("__apm_cc_pre")) {

			int ppos = url.indexOf("://") + 3;
			url = url.substring(0, ppos) + PRE_PREFIX + url.substring(ppos);

			Logger.logError("Use prepub test:" + url );
		}
	}
	
	/**
	 * Parses the reply as one JSON object and keeps the last flushTime value, 0 if absent, while
	 * skipping other keys. It then forwards that value with responseTime to native sync; read
	 * errors are only logged.
	 */
	private void GetServerTime( byte[] ccdata )
	{
		InputStream in = new ByteArrayInputStream(ccdata);		
		JsonReader reader = null;
		
		try
		{    
			reader = new JsonReader(new InputStreamReader(in, "UTF-8"));                
			reader.beginObject();
			
			long serverTime = 0;
			
			while ( reader.hasNext() ) {  
				
				String name = reader.nextName();  
				if ( name.equals("flushTime") ) {
					
					serverTime = reader.nextLong();
				} 
				else {              
					
		              reader.skipValue();  
		     	}  
		    }
			reader.endObject();
			
			Logger.logDebug("Server sync " + serverTime + " " + responseTime );
			TApmNativeHelper.syncServerTime(serverTime, responseTime, 2);
		
		}catch(IOException e)
        {
	            Logger.logInfo(e.getMessage());
        }
		finally
		{
			if (reader != null)
			{
				try 
				{
		             reader.close();
			    } 
			    catch (IOException e) 
			    {
			    }
			}
		}	
	}
	
	public static void SetUploadURL(String url) {

		url_by_api_ = url;
	}

	/**
	 * Keeps only the first value of each header name; returns null, not an empty map, when the
	 * connection reports no headers.
	 */
	private Map<String, String> getResponseHeaders(HttpURLConnection conn) {
		Map<String, String> respHeaders = new HashMap<String, String>();
		Map<String, List<String>> headerFields = conn.getHeaderFields();
		if (headerFields == null || headerFields.size() == 0) {
			return null;
		}

		Iterator<String> it = headerFields.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			List<String> values = headerFields.get(key);
			if (values != null && values.size() >= 1) {
				respHeaders.put(key, values.get(0));
			}
		}

		return respHeaders;
	}

	/**
	 * Not synchronized: the first call creates the instance and later calls are ignored, even with
	 * other arguments.
	 */
	public static void initOnce(Context context, String appId, String openId,
			DeviceInfo2 deviceInfo) {

		if (instance == null) {

			instance = new RequestImp(context, appId, openId, deviceInfo);
		}
	}

	public static boolean reportByValneRia() {

		if (instance != null) {

			return instance.report();
		}

		return false;
	}
	
	/**
	 * path is appended to the base URL, e.g. CONTENT_APMNETWORKING; returns null before initOnce
	 * or when no base URL was found.
	 */
	public static byte[] requestByValneRia(String path, Map<String, String> reportFollow) {

		if (instance == null || instance.url.equals("NA") || instance.url.isEmpty()) {

			return null;
		}
		return instance.request(instance.url + path, null, reportFollow);
	}

	public static void reportNetWorkByValneRia(boolean skipCcFile) {

		if (instance != null) {

			instance.reportNetWork(skipCcFile);
		}

	}

	/**
	 * Returns the connection once the body is written, leaving the status for the caller to read;
	 * any exception while setting headers or writing yields null.
	 */
	protected HttpURLConnection executePost(String reportUrl, File reportFile,
			Map<String, String> reportFollow) {

		if (reportUrl == null) {

			Logger.logError( "destUrl is null.");
			return null;
		}

		FileInputStream fileInputStream = null;

		HttpURLConnection httpURLConnection = getHttpUrlConnection(reportUrl);
		if (httpURLConnection == null) {

			Logger.logError( "Failed to get HttpURLConnection object.");
			return null;
		}

		OutputStream outputStream = null;
		try {
	
			if (reportFollow != null && reportFollow.size() > 0) {
				
				for(Map.Entry<String, String> follow : reportFollow.entrySet()){
					
					Logger.logDebug("key = " + follow.getKey() + ", value = " + follow.getValue());
					// Values are URL-encoded as UTF-8 so spaces or non-ASCII device fields fit in
					// a header.
					httpURLConnection.setRequestProperty(follow.getKey(), URLEncoder.encode(follow.getValue(),"utf-8"));
					
				}
				
			}
			
			outputStream = httpURLConnection.getOutputStream();
			if (reportFile != null) {
				int totalSz = 0;
				fileInputStream = new FileInputStream(reportFile);
				Logger.logDebug("outputStream.write...");
				int bytesAvailable = 1024;
				byte[] buffer = new byte[bytesAvailable];

				int bytesRead = fileInputStream.read(buffer);
				while (bytesRead != -1) {
					totalSz += bytesRead;
					outputStream.write(buffer, 0, bytesRead);
					bytesRead = fileInputStream.read(buffer);
				}
				Logger.logWarning(reportUrl
						+ " outputStream.write done, totalSz: " + totalSz);
			} else {

				// Without a file a single zero byte is sent, so the POST still carries a body.
				outputStream.write(0);
			}

		} catch (Throwable ex) {
			Logger.logError(
					"Failed to upload, please check your network. "
							+ ex.getMessage());
			return null;
		} finally {
			
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (Exception ex) {
				}
			}
		}

		return httpURLConnection;
	}

	protected HttpURLConnection getHttpUrlConnection(String destUrl) {
		try {
			URL url = new URL(destUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			// Redirects are not followed automatically; request reads the Location header itself.
			conn.setInstanceFollowRedirects(false);

			return conn;
		} catch (Throwable ex) {
			Logger.logError( ex.getMessage());
		}

		return null;
	}

	protected boolean isRedirect(int code) {
		return code == HttpURLConnection.HTTP_MOVED_PERM
				|| code == HttpURLConnection.HTTP_MOVED_TEMP
				|| code == HttpURLConnection.HTTP_SEE_OTHER
				|| code == HTTP_TEMPORARY_REDIRECT;
	}

	/**
	 * Reads until read returns no more bytes; a non-200 status reads the error stream instead, and
	 * any failure returns null.
	 */
	protected byte[] readResponse(HttpURLConnection conn) {
		if (conn == null) {
			return null;
		}

		InputStream inputStream = null;
		BufferedInputStream in = null;
		ByteArrayOutputStream baos = null;

		try {
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
			} else {
				inputStream = conn.getErrorStream();
			}
			in = new BufferedInputStream(inputStream);
			baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				baos.write(buf, 0, len);
			}
			baos.flush();
			return baos.toByteArray();

		} catch (Throwable ex) {
			Logger.logInfo( ex.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		}

		return null;
	}

	public boolean report() {
		
		if(mContext == null){
			
			return false;
		}
		
	    // Nothing is sent when the report file is missing or empty.
	    if ( !PrefsHelper.fileExists( mContext, "valneria_report"  )) 
	    {
			return false;
		}		

		File file = mContext.getFileStreamPath( "valneria_report" );
			
		if (file.length() == 0) 
		{
			return false;
		}
		
		byte[] resp = this.request(url + CONTENT_APMREPORT, file, new HashMap<String, String>() );
		
		// Deleted whether or not the upload succeeded, so each report is posted at most once.
		file.delete();			
		
		return resp != null;
	}
	
    public void reportNetWork( boolean skipCcFile ){
		
		if(mContext == null){
			
			return;
		}
		
		Map<String, String> reportFollow = new HashMap<String, String>();
		reportFollow.put("platformId", "0");
		reportFollow.put("appId", mAppid);					
		reportFollow.put("userId", mOpenId);					
		// mDeviceInfo must be non-null here; appVersion joins name and code, e.g. 1.2 and 34 give
		// 1.2.34.
		reportFollow.put("model", mDeviceInfo.model);					
		reportFollow.put("osVersion", Integer.toString(mDeviceInfo.osVersion));
		reportFollow.put("appVersion", mDeviceInfo.versionName + "." + mDeviceInfo.versionCode);
		reportFollow.put("bundleId", mDeviceInfo.bundleId);					
		reportFollow.put("sdkVersion", Integer.toString(825) );

		byte[] resp = this.request(url + CONTENT_APMNETWORKING, null , reportFollow );

		if (resp == null)
		{
			return;
		}

		Logger.logDebug("netwk rt " + resp.length );
		
		// An empty reply is neither stored nor parsed; skipCcFile only suppresses storing, and
		// time sync still runs.
		if( resp.length > 0 )
		{
		    if (!skipCcFile)
		    {
			    CCFileWriter.storeStandaloneCC( mContext, resp );     
		    }
			
			GetServerTime(resp);
		}		
	}
    
    /**
     * A 200 records headers and responseTime and returns the body, and a redirect without Location
     * returns null at once. Any other outcome, a redirect included, goes back to the attempt and
     * redirect limits and ends in null once either is reached.
     */
    public byte[] request(String reportUrl, File reportFile, Map<String, String> reportFollow )
	 {	    		
		 Logger.logDebug("rqs url " + reportUrl);
		 // Reset first so a failed request never keeps the time of an earlier success.
		 this.responseTime = 0;
		 
		 if (reportUrl == null) {

			Logger.logError( "reportByValneRia, Failed for no URL.");
			return null;
		 }

		int tryRequestTime = 0;
		int redirectTime = 0;
		boolean needRetry = false;

		while (true) {

			if ((tryRequestTime >= RETRY_TIMES)
					|| (redirectTime >= MAX_REDIRECT_TIMES)) {

				break;
			}

			if (!needRetry) {

				tryRequestTime++;

				if (tryRequestTime > RETRY_TIMES) {

					Logger.logDebug( "try time: " + tryRequestTime);
					SystemClock.sleep(RETRY_PERIOD
							+ ((new Random(System.currentTimeMillis()))
									.nextInt(RETRY_PERIOD)));
				}
			} else {

				needRetry = false;
			}

			HttpURLConnection httpURLConnection = executePost(reportUrl, reportFile , reportFollow);

			if (httpURLConnection == null) {

				Logger.logError( "Failed to execute post.");
				continue;
			}

			try {

				int statusCode = httpURLConnection.getResponseCode();
				
				Logger.logWarning("ret code " + statusCode);

				if (statusCode == HttpURLConnection.HTTP_OK) {

					responseHeaders = getResponseHeaders(httpURLConnection);
					responseTime = System.currentTimeMillis();
					
					return readResponse(httpURLConnection);
				}

				if (isRedirect(statusCode)) {

					String location = httpURLConnection.getHeaderField("Location");
					if (location == null) {
						
						Logger.logError("Failed to redirect: %d" + statusCode);
						return null;
					}
					tryRequestTime = 0;
					redirectTime += 1;
					// a redirect does not count as a new attempt
					needRetry = true;
					reportUrl = location;
					Logger.logWarning("redirect code: " + statusCode + " ,to: " + location);
					continue;
				}
				
			} catch (IOException ioException) {

				Logger.logError( "getResponse " + ioException.getMessage());
			} finally {

				try {

					// Runs on every path, including the 200 return, where it disconnects only
					// after readResponse has read the body.
					httpURLConnection.disconnect();				
				} catch (Throwable tx) {
				}
			}
		}

		return null;
	}
	
	/**
	 * Appended to the base URL; CONTENT_APMREPORT is the same suffix the constructor strips from a
	 * manifest URL.
	 */
	private static final String CONTENT_APMREPORT = "/apmApi/android/perf";			
	private static final String CONTENT_APMNETWORKING = "/apmApi/android/networking";
	
    /**
     * HttpURLConnection has no named constant for 307, so isRedirect uses this one.
     */
    private static final int HTTP_TEMPORARY_REDIRECT = 307;
}
