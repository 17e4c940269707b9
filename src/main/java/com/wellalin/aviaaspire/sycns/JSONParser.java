package com.wellalin.aviaaspire.sycns;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * GETs the url and parses the body as JSON. Returns null when the request or the parse fails.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			return new JSONObject(EntityUtils.toString(response.getEntity()));
		} catch (Exception e) {
			return null;
		}
	}
}
