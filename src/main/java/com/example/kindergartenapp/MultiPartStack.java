/*
 * Volley HTTP stack that sends requests implementing MultiPartRequest as multipart/form-data POST
 * bodies and passes every other request unchanged to HurlStack. For a multipart request it opens
 * the connection, writes all text fields, then each existing file, then the closing boundary. It
 * then wraps the status, body stream and headers in an Apache HttpResponse the way HurlStack does,
 * so Volley's network layer reads both kinds of response the same way.
 */
package com.example.kindergartenapp;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 支持 multipart/form-data 上传的 HttpStack，其他请求仍交给 HurlStack
 */
public class MultiPartStack extends HurlStack {

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		if (!(request instanceof MultiPartRequest)) {
			return super.performRequest(request, additionalHeaders);
		}
		MultiPartRequest multiPart = (MultiPartRequest) request;
		// Boundary is four dashes plus the 32 hex digits of a random UUID, so it is unlikely to
		// occur inside field values or file bytes.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection connection = createConnection(new URL(request.getUrl()));
		connection.setConnectTimeout(request.getTimeoutMs());
		connection.setReadTimeout(request.getTimeoutMs());
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		// The request's own method is not consulted; multipart requests always go out as POST.
		connection.setRequestMethod("POST");
		Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
		// Additional headers replace request headers of the same name.
		headers.putAll(additionalHeaders);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		// Set after the copied headers, so it replaces any Content-Type they carried; the server
		// needs this boundary to split the parts.
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		OutputStream out = connection.getOutputStream();
		// 文本字段
		Map<String, String> strings = multiPart.getStringUploads();
		if (strings != null) {
			for (Map.Entry<String, String> entry : strings.entrySet()) {
				// Each text part is a delimiter line, its Content-Disposition, a blank line, the
				// value and CRLF; a null value is sent as an empty field.
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
						+ (entry.getValue() == null ? "" : entry.getValue()) + "\r\n");
			}
		}
		// 文件字段，不存在的文件跳过
		Map<String, File> files = multiPart.getFileUploads();
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				// Null entries, missing files and directories are skipped without error, so that
				// field is simply absent from the body.
				if (file == null || !file.isFile()) {
					continue;
				}
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				InputStream fileIn = new FileInputStream(file);
				byte[] buf = new byte[8192];
				for (int len; (len = fileIn.read(buf)) > 0;) {
					out.write(buf, 0, len);
				}
				fileIn.close();
				write(out, "\r\n");
			}
		}
		// The delimiter with a trailing -- marks the end of the body.
		write(out, "--" + boundary + "--\r\n");
		out.close();

		// 按 HurlStack 的方式组装返回结果
		int responseCode = connection.getResponseCode();
		// getResponseCode gives -1 when the reply cannot be read as valid HTTP.
		if (responseCode == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
				new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream in;
		try {
			in = connection.getInputStream();
		} catch (IOException e) {
			in = connection.getErrorStream();
		}
		entity.setContent(in);
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		response.setEntity(entity);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The null key holds the status line, already in the status object; only the first
			// value of each header is kept.
			if (header.getKey() != null) {
				response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
			}
		}
		return response;
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
