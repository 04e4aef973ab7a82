package com.torvevo.cdomnimedia.utils;

import org.json.JSONException;

/**
 * org.json.JSONArray whose elements come back as utils.JSONObject.
 */
public class JSONArray extends org.json.JSONArray {

	public JSONArray(String json) throws JSONException {
		super(json);
	}

	@Override
	public JSONObject getJSONObject(int index) throws JSONException {
		return new JSONObject(super.getJSONObject(index).toString());
	}
}
