package com.torvevo.cdomnimedia.utils;

import org.json.JSONException;

/**
 * org.json.JSONObject whose nested objects and arrays come back as the utils types.
 */
public class JSONObject extends org.json.JSONObject {

	public JSONObject(String json) throws JSONException {
		super(json);
	}

	@Override
	public JSONObject getJSONObject(String name) throws JSONException {
		return new JSONObject(super.getJSONObject(name).toString());
	}

	@Override
	public JSONArray getJSONArray(String name) throws JSONException {
		return new JSONArray(super.getJSONArray(name).toString());
	}
}
