/*
 * Base for HTTP request packets: subclasses supply host, path, encoding and response handling, and
 * may override defaults such as GET, 30-second timeouts, port -1, no parameters and no cache file.
 * getRequestUrl joins the HTTPS flag, host, port, path and URL parameters into one URL string.
 * Packets can be linked into a chain through next, which sets both neighbour links and stores on
 * the following packet whether to continue if an earlier one fails. getHeadPacket, getTailPacket
 * and clearLink walk that chain.
 */
package com.melvenix.android.network.base;

import com.melvenix.android.network.exception.AbsException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.http.HttpParameters;

public abstract class GJHttpBasePacket implements GJInpacket, GJOutPacket {
	public static final String HTTPPACK_SIGN_KEY = "sign";
	public static final String HTTPPACK_ACTION_KEY = "action";
	public static final String HTTPPACK_PARAM_KEY = "param";
	public static final int HTTP_ERROR_REQUEST = -999;
	public static final int OTHER_ERROR_REQUEST = -998;
	protected static final int TIME_OUT = 30 * 1000;

	protected static final String CONNECT_CHAR = "=";
	protected static final String AND_CHAR = "&";

	public Map<String, String> heads;

	public void setHeads(Map<String, String> heads) {
		this.heads = heads;
	}

	@Override
	public String getRequestUrl() throws MalformedURLException {
		String strParams = "";

		StringBuffer strBuf = new StringBuffer();
		HttpParameters urlParams = getUrlParams();
		if (urlParams != null) {
			Set<String> set = urlParams.keySet();
			Iterator<String> iter = set.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				// Each key yields its own key=value text and AND_CHAR goes only between keys, e.g.
				// keys a=1 and b=2 give "a=1&b=2".
				strBuf.append(urlParams.getAsQueryString(key));
				if (iter.hasNext()) {
					strBuf.append(AND_CHAR);
				}
			}
			strParams = strBuf.toString();
		}

		// Spaces left in the parameter text become %20 before the URL is built.
		strParams = strParams.replaceAll(" ", "%20");

		// 该主机不带端口号
		if (getHost().equals("appstore.customer.example")) {
			return new URL((getUseHttps() ? "https" : "http"), getHost(), -1,
					((strParams.length() > 0) ? String.format("%s?%s",
							getBranches(), strParams) : getBranches()))
					.toString();
		} else {
			// A port of -1, the default from getPort, also leaves the port out; "?params" is
			// appended only when the parameter text is non-empty.
			return new URL((getUseHttps() ? "https" : "http"), getHost(),
					getPort(),
					((strParams.length() > 0) ? String.format("%s?%s",
							getBranches(), strParams) : getBranches()))
					.toString();
		}
	}

	public abstract String getHost();

	public abstract String getBranches();

	public boolean isSuccessRequestCode(int responseCode) {
		// Partial content (206) counts as success, as well as 200.
		return responseCode == 200 || responseCode == 206;
	}

	@Override
	public abstract void httpResponse(ByteBuffer responseBytes,
			String contentEncoding, GJHttpBaseConnection gjurlConnection,
			Object outHanlderKey) throws AbsException;

	public AbsException getException(String strErrorMes, int responseCode) {
		return new AbsException(strErrorMes, responseCode);
	}

	public boolean isReadRequestBody(int resopnseCode) {
		return true;
	}

	private static SoftReference<String> mGeneralParams;

	/**
	 * Starts at HTTP_ERROR_REQUEST (-999) and keeps it until something else assigns a result.
	 */
	public int iRet = HTTP_ERROR_REQUEST;
	/**
	 * Set on a packet by its predecessor's next call.
	 */
	private boolean bIsContinueIfFail = false;

	public void setContinueLink(boolean bCon) {
		bIsContinueIfFail = bCon;
	}

	public boolean getContinueLink() {
		return bIsContinueIfFail;
	}

	public int getPort() {
		return -1;
	}

	public HttpParameters getUrlParams() {
		return null;
	}

	public HttpParameters getPostParams() {
		return null;
	}

	private boolean bHttps = false;

	public void setURLUseHttps(boolean bHttps) {
		this.bHttps = bHttps;
	}

	public boolean getUseHttps() {
		return bHttps;
	}

	private OAuthConsumer mOAuthConsumer;

	public void setOAuthConsumer(OAuthConsumer oAuthConsumer) {
		mOAuthConsumer = oAuthConsumer;
	}

	public OAuthConsumer getOAuthConsumer() {
		return mOAuthConsumer;
	}

	public Method getMethod() {
		return Method.GET;
	}

	public int getReadTimeOut() {
		return TIME_OUT;
	}

	public int getConnectTimeout() {
		return TIME_OUT;
	}

	public File getCacheFile() {
		return null;
	}

	public boolean getSSL() {
		return true;
	}

	public boolean setRequestProperty(GJHttpBaseConnection pGJurlHttpConnection)
			throws SocketTimeoutException, IOException {
		return false;
	}

	public void onSuccessPrePacket(GJHttpBasePacket prePacket) {
	}

	public void onFailPrePacket(GJHttpBasePacket prePacket, AbsException e) {
	}

	public void httpCancel() {
	}

	public abstract String getRequestEncoding();

	// 单链操作
	private GJHttpBasePacket mNextBasePacket;
	private GJHttpBasePacket mPreBasePacket;

	/**
	 * Links this packet to next, records this as next's predecessor and stores bContinue on next;
	 * returns next so calls can chain, e.g. a.next(b).next(c) gives a to b to c.
	 */
	public GJHttpBasePacket next(GJHttpBasePacket next, boolean bContinue) {
		mNextBasePacket = next;
		next.setPreBasePacket(this);
		next.setContinueLink(bContinue);

		return next;
	}

	/**
	 * Same as the two-argument form, with continuing after a failure turned off.
	 */
	public GJHttpBasePacket next(GJHttpBasePacket next) {
		mNextBasePacket = next;
		next.setPreBasePacket(this);
		next.setContinueLink(false);

		return next;
	}

	/**
	 * Follows predecessor links back to the first packet; a packet with no predecessor returns
	 * itself.
	 */
	public GJHttpBasePacket getHeadPacket() {
		GJHttpBasePacket packet = this;
		while (packet.getPreBasePacket() != null) {
			packet = packet.getPreBasePacket();
		}

		return packet;
	}

	public GJHttpBasePacket getTailPacket() {
		GJHttpBasePacket packet = this;
		while (packet.getNextBasePacket() != null) {
			packet = packet.getNextBasePacket();
		}

		return packet;
	}

	/**
	 * Walks back to the head, then clears every forward link; predecessor links stay set, so
	 * getHeadPacket still walks back afterwards.
	 */
	public void clearLink() {
		GJHttpBasePacket head = this;
		while (head.getPreBasePacket() != null) {
			head = head.getPreBasePacket();
		}

		while (head != null) {
			GJHttpBasePacket temp = head.getNextBasePacket();

			head.setNextBasePacket(null);
			head = temp;
		}
	}

	protected void setNextBasePacket(GJHttpBasePacket next) {
		mNextBasePacket = next;
	}

	protected void setPreBasePacket(GJHttpBasePacket pre) {
		mPreBasePacket = pre;
	}

	public GJHttpBasePacket getNextBasePacket() {
		return mNextBasePacket;
	}

	public GJHttpBasePacket getPreBasePacket() {
		return mPreBasePacket;
	}

	public String toKeyString() {
		return null;
	}

	public boolean restoreKey(String strKey) {
		return false;
	}

	public static String toSaveString(GJHttpBasePacket pPacket) {
		return null;
	}

	public static GJHttpBasePacket restoreHttpPacket(String strPacket) {
		return null;
	}

	@Override
	protected void finalize() throws Throwable {
		// mGeneralParams is static and shared by all packets, so finalizing any one instance drops
		// it for all.
		if (mGeneralParams != null) {
			mGeneralParams.clear();
			mGeneralParams = null;
		}
		super.finalize();
	}
}
