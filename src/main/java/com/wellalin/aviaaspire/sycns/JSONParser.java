package com.wellalin.aviaaspire.sycns;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * POSTs the params as a form to the url and parses the body as JSON. Returns null when the
	 * request or the parse fails.
	 */
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(url);
			// Params are form-encoded as UTF-8, so non-ASCII values reach the server intact.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			// The whole body must be one JSON object; an array or an empty body throws and so
			// gives null.
			return new JSONObject(EntityUtils.toString(response.getEntity()));
		} catch (Exception e) {
			return null;
		}
	}
}
