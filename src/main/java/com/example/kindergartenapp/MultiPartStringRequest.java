/*
 * Volley request that carries the text fields and files which MultiPartStack writes as a multipart
 * body, and hands the response body to a listener as a String. Fields are collected with the add
 * methods before the request is queued and read back through the getters when it is sent.
 */
package com.example.kindergartenapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 多段上传请求（文本字段 + 文件），由 MultiPartStack 发送，返回字符串
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {
	private final Response.Listener<String> mListener;
	/**
	 * HashMaps: parts are written in hash order, not insertion order, and adding a key again
	 * replaces its earlier value, so one file per field name.
	 */
	private final Map<String, String> mStringUploads = new HashMap<String, String>();
	private final Map<String, File> mFileUploads = new HashMap<String, File>();

	public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	@Override
	public void addStringUpload(String mParamsKey, String mParamsValue) {
		mStringUploads.put(mParamsKey, mParamsValue);
	}

	@Override
	public void addFileUpload(String mParamsKey, File mFile) {
		mFileUploads.put(mParamsKey, mFile);
	}

	@Override
	public Map<String, String> getStringUploads() {
		return mStringUploads;
	}

	@Override
	public Map<String, File> getFileUploads() {
		return mFileUploads;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String type = response.headers.get("Content-Type");
		// 响应头没有给出编码时按 UTF-8 解析
		String charset = type != null && type.contains("charset=") ? HttpHeaderParser.parseCharset(response.headers) : "UTF-8";
		String parsed;
		try {
			parsed = new String(response.data, charset);
		} catch (UnsupportedEncodingException e) {
			// A charset name the platform does not support falls back to the platform default.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
