package api;

/**
 * One server call: the request is built on the UI thread, and the answer comes back there.
 */
public interface ApiCallback {

	ApiRequest buildRequest();

	void onResponse(String response);
}
