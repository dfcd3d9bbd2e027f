/*
 * Downloads a resource from a full URL into a local file path. The URL is parsed once and supplies
 * the host, port, path with query and HTTPS choice to the base packet's URL building. With the
 * two-argument constructor, data goes to a temporary cache file that httpResponse renames onto the
 * target path. httpCancel deletes both files.
 */
package com.melvenix.android.network;

import android.net.Uri;

import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;

import java.io.File;
import java.nio.ByteBuffer;

public class HttpClientKDOutSideDowmLoadPacket extends HttpClientKDCommonGetPacket  {

	public Uri mUri;
	public String mPath;
	private File mFile;

	public HttpClientKDOutSideDowmLoadPacket(String strUrl, String strPath) {
		mUri = Uri.parse(strUrl);
		mPath = strPath;
		// The cache file is the target path plus ".tmp", e.g. "/sd/a.zip" gives "/sd/a.zip.tmp";
		// it is moved onto the target only in httpResponse.
		mFile = new File(String.format("%s.tmp", mPath));

		setURLUseHttps(mUri.getScheme().equals("https") ? true : false);
	}

	public HttpClientKDOutSideDowmLoadPacket(String strUrl, String strPath, String strContent) {
		mUri = Uri.parse(strUrl);
		mPath = strPath;

		// Here the cache file is the target path itself, so the later rename targets the same
		// name.
		mFile = new File(String.format("%s", mPath));

		setURLUseHttps(mUri.getScheme().equals("https") ? true : false);
	}

	@Override
	public File getCacheFile() {
		return mFile;
	}

	@Override
	public boolean isOAuth() {
		return false;
	}

	@Override
	public String getHost() {
		return mUri.getHost();
	}

	@Override
	public int getPort() {
		return mUri.getPort();
	}

	@Override
	public String getBranches() {
		String query = mUri.getEncodedQuery();
		return query == null ? mUri.getPath() : mUri.getPath() + "?" + query;
	}

	@Override
	public void httpCancel() {
		// 取消时删除缓存文件和目标文件
		if (mFile != null) {
			mFile.delete();
			File f = new File(mPath);
			f.delete();
		}
	}

	@Override
	public void httpResponse(ByteBuffer responseBytes, String contentEncoding,
			GJHttpBaseConnection urlConnection, Object outHanlderKey) throws AbsException {
		File rename = new File(mPath);
		mFile.renameTo(rename);
	}
}
