/*
 * Routes the X5 WebView's navigation callbacks. Any URL starting with "xuntong:" is a bridge call:
 * it is parsed into a LightAppNativeRequest, run by ProcessUrlUtil on a pool of NUM_THREADS
 * workers, and its response is sent back through AsynloadResult unless the handler marked itself
 * asynchronous. Other URLs go through shouldOverrideUrlLoading, which sends phone, SMS, mail and
 * payment-app schemes to an ACTION_VIEW intent, and closes the activity when a flagged back press
 * would reload the first redirect. Page start and finish events go on to an optional
 * LightAppListener, and onDestroy shuts the pool down.
 */
package com.dornemex.xuntong.lightapp.runtime.tencentX5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.iinterface.LightAppListener;
import com.dornemex.xuntong.lightapp.runtime.js.Js;
import com.dornemex.xuntong.lightapp.runtime.js.ProcessUrlUtil;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class X5WebViewClient extends WebViewClient{

	IJsUtils iJs;
	Js js;
	/**
	 * Fixed pool created in the constructor; once onDestroy shuts it down, new bridge calls are
	 * dropped without error.
	 */
	protected ExecutorService executorSevice;

	ProcessUrlUtil processUrlUtil;
	//线程池大小
	static public int NUM_THREADS = 20;
	/**
	 * Prefix that marks a bridge call; such URLs are consumed and never loaded as pages.
	 */
	static public String SCHEMA="xuntong:";
	
	private LightAppListener mLightAppListener;
	/**
	 * First non-bridge URL seen by shouldOverrideUrlLoading; set once and never cleared.
	 */
	private String reDirectedUrl = null;
	
	private boolean isFirstUrl = true;
	
	/**
	 * URL of the first page started, captured once by onPageStarted.
	 */
	private String mFirstUrl = "";
	
	/**
	 * Set by the host on a back press; the next shouldOverrideUrlLoading call or page finish
	 * clears it, so it applies to one navigation only.
	 */
	private boolean mOnKeyBack = false;
	
	
	/**
	 * 深层次的内容流转中js桥梁的内部跳转不在加载JS桥梁的url
	 */
	private final ThreadLocal<Boolean> asynLoadUrlFlag = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			return false;
		}
	};
	
	private String INNER_SCHEMA_HEAD = "http:|ftp:|";
	
	public X5WebViewClient(IJsUtils iJs,Js js){
		this.iJs = iJs;
		this.js = js;
		executorSevice = Executors.newFixedThreadPool(NUM_THREADS);
		processUrlUtil = new ProcessUrlUtil(iJs, js);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		// The return value is ignored; only the dispatch of a bridge call matters here.
		paserJSBirdgeSchema(url);
	}
	
	/**
	 * Returns false for non-bridge URLs and true for every bridge URL, even when the pool is shut
	 * down or the host is finishing and nothing is queued.
	 */
	private boolean paserJSBirdgeSchema(final String url) {
	
		if(!url.startsWith(SCHEMA)){
			return false;
		}

        KLog.d("WkWebViewClient", "onLoadResource url:" + url);
		try{
			if(iJs!=null){
				if(!executorSevice.isShutdown() && !iJs.isIjsFinishing()){
					executorSevice.execute(new Runnable(){
						public void run(){
							LightAppNativeRequest req = new LightAppNativeRequest();
							LightAppNativeResponse resp = new LightAppNativeResponse();
							// The flag is per thread and pool threads are reused, so it is reset
							// before each call; a handler that sets it to true on this thread must
							// send the result itself.
							asynLoadUrlFlag.set(false);
							try {
								req.parse(url);
								processUrlUtil.process(req,resp);
							} catch (Exception e) {
								// A parse or processing failure still yields a response, marked
								// failed with the exception message.
								resp.fail(e.getMessage());
								
							}
							// Synchronous handlers get their result sent now; for asynchronous
							// ones the flag is cleared and the handler calls AsynloadResult later.
							if(!isAsynLoadUrl()){
								AsynloadResult(req,resp,true);
							}else{
								setAsynLoadUrl(false);
							}
						}
					});
				}
			}
			
		}catch(Exception e){
			LogUtil.e("WkWebViewClient", "WkWebViewClient:"+e.getMessage());
		}
		
		return true;
	}
	
	
	@Override
    public boolean shouldOverrideUrlLoading  (WebView webview, String url){

        KLog.d("WkWebViewClient", "shouldOverrideUrlLoading url:" + url);

		if(paserJSBirdgeSchema(url)){
			return true;
		}
		// Trace: the first page A redirects to B, so reDirectedUrl is B. A back press returns the
		// view to A, and A would load B again; with the back flag set, the load is stopped and the
		// activity is finished instead.
		if (url != null && url.equals(reDirectedUrl) && mFirstUrl.equals(webview.getUrl()) && mOnKeyBack) {
			webview.stopLoading();
			if (iJs != null) {
				iJs.finishActivity();
			}
			mOnKeyBack = false;
			return true;
		}else{
			mOnKeyBack = false;
		}
		
		if(!url.startsWith(SCHEMA) && reDirectedUrl == null){
			reDirectedUrl = url;
		}
		
		
		// These schemes go to an external app through an ACTION_VIEW intent; an exception from the
		// launch is only logged, and the URL is still reported as handled.
		if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") 
				|| url.startsWith("mailto:") || url.startsWith("weixin:") || url.startsWith("alipays:")) {
	        try {        	 
	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    		iJs.startIjsActivity(intent);
	        } catch (Exception e) {  
	        	 Log.e("WkWebViewClient", e.getMessage());
	        }  
		} else {
			return super.shouldOverrideUrlLoading(webview, url);
		}
		
		return true;
    }



	public void onDestroy(){
		if(executorSevice != null){
			// Queued bridge calls still run, but no new ones are accepted.
			executorSevice.shutdown();
		}
	}
	
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    if (isFirstUrl) {
		    mFirstUrl = url;
	        isFirstUrl = false;
	    }
		
		if(js != null){
			js.resetDefback(null, null);
		}
		super.onPageStarted(view, url, favicon);
        if (mLightAppListener != null) {
            mLightAppListener.onPageStarted(view, url, favicon);
        }
	}
	
	public void onPageFinished(WebView webview, String url){
		super.onPageFinished(webview, url);
		mOnKeyBack = false;
		if(mLightAppListener!=null){
			mLightAppListener.onPageFinished(webview, url);
		}
	}
	
	public void onReceivedSslError (WebView webview, SslErrorHandler handler, SslError error)
	{
        // Every certificate error cancels the load; no path lets it go on.
        handler.cancel();
	}
	
	public void setLightAppListener(LightAppListener lightAppListener){
		mLightAppListener = lightAppListener;
	}
	
	public void setOnKeyBackFlag(boolean onKeyBack) {
	    mOnKeyBack = onKeyBack;
	}

	/**
	 * 请将isAsynLoadUrl设成true，并在异步执行的way,service加入异常处理，这样才会以异步的方式,并将该变量设为false
	 */
	public void setAsynLoadUrl(boolean isAsynLoadUrl) {
		// Changes only the calling thread's copy, so it has an effect only on the worker thread
		// that runs the bridge handler.
		asynLoadUrlFlag.set(isAsynLoadUrl);
	}
    
	
	public boolean isAsynLoadUrl(){
		return asynLoadUrlFlag.get();
	}

	/**
	 * 当加载本地数据完成或者用户自已处理完成，
	 * 则通过webview进行回馈给html
	 */
	public void AsynloadResult(LightAppNativeRequest req,LightAppNativeResponse resp,boolean isLoad){
		processUrlUtil.AsynloadResult(req, resp, isLoad);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// A response from the interceptor is served as is; null falls back to normal loading.
		WebResourceResponse webResourceResponse = WebClientRequestInterceptor.getInstance().interceptRequestX5(url);
		return  webResourceResponse == null? super.shouldInterceptRequest(view, url) : webResourceResponse;
	}
}
