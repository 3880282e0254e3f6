/*
 * Performs one HTTP GET to the URL given at construction and returns the body as a UTF-8 string.
 * It returns null for a non-http URL, a non-200 status, cancellation or an error. Connect() builds
 * the connection through createHttpURLConnection() and getUrl(), reads it with readHttpData() and
 * disconnects in finally. When isCmwap is true, getUrl() sends the request to a fixed gateway
 * address and records the real host and port, which createHttpURLConnection() then sends in an
 * X-Online-Host header.
 */
package com.jallatro.pay.util;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 该类是用于向服务端提交数据以及接收服务器的返回数据， 仅限于Http通信， 使用GET请求方式
 */
public class HttpConnect {
	/**
	 * 访问URL
	 */
	private String m_url = null;
	/**
	 * 与服务器的连接
	 */
	private HttpURLConnection mHttp;

	/**
	 * Used for both the connect timeout and the read timeout, 15 seconds each.
	 */
	public final int TIME_OUT_DELAY = 15 * 1000;
	private boolean mIsCancel = false;

	
	/**
	 * Only when true does getUrl() rewrite the URL and createHttpURLConnection() add the
	 * X-Online-Host header.
	 */
	private boolean isCmwap;

	/**
	 * Filled by getUrl() in gateway mode; HostPort keeps "80" when the URL names no port.
	 */
	public String HostName = "";
	public String HostPort = "80";
	public String HostUrl = "";
	Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * <P>
	 * 函数功能：构造函数
	 * <P>
	 * 输入参数：@param aUrl String 访问服务器的URL
	 */
	public HttpConnect(String aUrl) {
		m_url = aUrl;
	}
	// aPair 未被使用
	public HttpConnect(String aUrl, List aPair) {
		m_url = aUrl;
	}
	/**
	 * 
	 * <P>
	 * 函数功能：读取服务器返回data的数据类容
	 * <P>
	 * 输入参数：@param stream 流
	 * <P>
	 * 输入参数：@return 输出参数：@throws IOException 异常 String 返回的数据
	 */
	private String readHttpData(InputStream stream) throws IOException {
		// Reads until read() returns zero or less, then decodes all collected bytes as UTF-8 at
		// once, so multibyte characters split across reads stay intact.
		ByteArrayOutputStream data = new ByteArrayOutputStream(500);
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = stream.read(buffer)) > 0) {
			data.write(buffer, 0, len);
		}
		return data.toString("UTF-8");
	}

	/**
	 * <P>
	 * 函数功能：链接服务器，并返回服务器数据
	 * <P>
	 * 输出参数：@return String 返回的数据，失败时为null
	 */
	public String Connect() {
		if (!m_url.toLowerCase().startsWith("http://"))
			return null;

		String ret = null;

		mHttp = createHttpURLConnection(m_url);
		try {
			if (mHttp.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// Cancellation is checked only after the status line is read, so a cancel before that
			// point still waits for getResponseCode().
			if (mIsCancel) {
				return null;
			}

			ret = readHttpData(mHttp.getInputStream());
			Log.i("Connect_response", ret);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mHttp != null)
				mHttp.disconnect();
		}

		return ret;
	}


	
	  /**
	   * Returns null if opening or configuring the connection throws; the stack trace is printed
	   * first.
	   */
	  public HttpURLConnection createHttpURLConnection(String url) {
			HttpURLConnection result = null;
			
				try {
					result = (HttpURLConnection) getUrl(url).openConnection();
					result.setConnectTimeout(TIME_OUT_DELAY);
					result.setReadTimeout(TIME_OUT_DELAY);
					result.setRequestMethod("GET");
					result.setRequestProperty("Accept", "text/xml");
					result.setRequestProperty("Accept-Language", "zh-CN");
					result.setRequestProperty("Charset", "UTF-8");
					if (isCmwap) {
						result.setRequestProperty("X-Online-Host", HostName+":"+HostPort);
						

					}
				
				} catch (Exception ex)
				{
					ex.printStackTrace();
					result = null;
				}
			
			

			return result;
		}

		
		public URL getUrl(String url) throws Exception
		{
			URL result = new URL(url);
			if(isCmwap)
			{
				if(url.startsWith("http://"))
				{
					url = url.substring(7);
				}
				
				boolean hasPort = url.indexOf(":") > -1;
				
				if(hasPort)
				{
					int startIndex = url.indexOf(":");
					int endIndex = url.indexOf("/");
					
					HostName = url.substring(0,startIndex);
					HostPort = url.substring(startIndex + 1,endIndex);
					HostUrl = url.substring(endIndex+1);
		
				}
				else
				{
					int endIndex = url.indexOf("/");
					HostName = url.substring(0,endIndex);
					HostUrl = url.substring(endIndex+1);
				}
				url = "http://10.0.0.172:80/"+HostUrl;
				result = new URL(url);
			}
			return result;
		}	

	/**
	 * Sets the flag before disconnecting, so Connect() returns null if it reaches its check
	 * afterwards. Connect() must already have created mHttp.
	 */
	public boolean tryCancel() {
		mIsCancel = true;
		mHttp.disconnect();
		return true;
	}
}
