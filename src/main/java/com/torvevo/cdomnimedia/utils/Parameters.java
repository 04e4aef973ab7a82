/*
 * Collects request parameters as ordered name/value pairs, with a flag marking values that are
 * local file paths. Package-private accessors read the pairs back by index, and hasFile and encode
 * summarize them for building a request body.
 */
package com.torvevo.cdomnimedia.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数, 保持添加的顺序。值为null的参数不发送。
 */
public class Parameters {
	/**
	 * Three parallel lists: index i of each describes the same parameter, and add keeps their
	 * lengths equal.
	 */
	private List<String> names = new ArrayList<String>();
	private List<String> values = new ArrayList<String>();
	private List<Boolean> files = new ArrayList<Boolean>();

	public void add(String name, String value) {
		add(name, value, false);
	}

	public void add(String name, int value) {
		add(name, String.valueOf(value), false);
	}

	/**
	 * @param isFile value是本地文件路径, 以multipart/form-data上传
	 */
	public void add(String name, String value, boolean isFile) {
		names.add(name);
		values.add(value);
		files.add(isFile);
	}

	int size() {
		return names.size();
	}

	String getName(int i) {
		return names.get(i);
	}

	String getValue(int i) {
		return values.get(i);
	}

	boolean isFile(int i) {
		return files.get(i);
	}

	boolean hasFile() {
		for (int i = 0; i < size(); i++) {
			// A file entry whose path is null does not count, matching encode, which skips null
			// values.
			if (isFile(i) && getValue(i) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * name=value&... (UTF-8编码)
	 */
	String encode() {
		// For a=1, b=null, c="x y" this builds "a=1&c=x+y": the null entry is skipped and
		// URLEncoder turns the space into a plus sign.
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < size(); i++) {
				if (getValue(i) == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(getName(i), HttpUtils.CHARSET)).append('=')
						.append(URLEncoder.encode(getValue(i), HttpUtils.CHARSET));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
