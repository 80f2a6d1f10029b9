/*
 * Reads a Retrofit response body whole as a String, closing the body in finally so it is released
 * even if reading throws.
 */
package com.ixnevel.corelib.core.oldnetwork.covert;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class StringResponseBodyConverter implements Converter<ResponseBody, String> {

	@Override
	public String convert(ResponseBody value) throws IOException {
		try {
			return value.string();
		} finally {
			value.close();
		}
	}
}
