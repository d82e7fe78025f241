package api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form-POST call of the shop API: the method name and its parameters.
 */
public class ApiRequest {

	private final String method;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public ApiRequest(String method) {
		this.method = method;
	}

	public ApiRequest addParam(String key, String value) {
		params.put(key, value);
		return this;
	}

	public String getMethod() {
		return method;
	}

	/** The form body: method first, then the parameters in the order they were added. */
	String toForm() throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder("method=").append(URLEncoder.encode(method, "UTF-8"));
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
		}
		return body.toString();
	}
}
