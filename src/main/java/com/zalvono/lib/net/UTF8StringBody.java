/*
 * Wraps a multipart string part so its text is always encoded as UTF-8, and callers pass no
 * charset.
 */
package com.zalvono.lib.net;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.StringBody;

public class UTF8StringBody extends StringBody {

	public UTF8StringBody(String value) throws UnsupportedEncodingException {
		super(value, Charset.forName("UTF-8"));
	}
}
