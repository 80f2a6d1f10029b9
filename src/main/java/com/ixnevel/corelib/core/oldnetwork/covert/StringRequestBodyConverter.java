/*
 * Turns a String into a Retrofit request body by writing it as UTF-8 into an okio buffer and
 * tagging it as JSON, so the text is sent unchanged.
 */
package com.ixnevel.corelib.core.oldnetwork.covert;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.Buffer;
import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StringRequestBodyConverter implements Converter<String, RequestBody> {
	private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	StringRequestBodyConverter() {
	}

	@Override
	public RequestBody convert(String value) throws IOException {
		Buffer buffer = new Buffer();
		Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
		writer.write(value);
		// Closing flushes the writer's encoder into the buffer; reading the bytes before this
		// could miss text still held in the writer.
		writer.close();
		return RequestBody.create(MEDIA_TYPE, buffer.readByteArray());
	}
}
