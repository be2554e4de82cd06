/*
 * JsonObjectRequest sent as POST whose body is a url-encoded form string rather than JSON; the
 * response is still parsed as a JSONObject.
 */
package com.melnolia.wanwanyou.utils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 把表单放在POST请求体里（不放在网址上）发送，返回JSON
 */
public class FormRequest extends JsonObjectRequest {

	private final String form;

	public FormRequest(String url, String form, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Passing null as the JSON body leaves the body to the getBody override below.
		super(Request.Method.POST, url, null, listener, errorListener);
		this.form = form;
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	@Override
	public byte[] getBody() {
		return form.getBytes();
	}
}
