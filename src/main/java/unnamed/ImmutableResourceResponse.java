/*
 * Holds a web resource response: MIME type, encoding, body stream and, through the second
 * constructor, status code, reason phrase and headers. The three-argument constructor rejects a
 * StringBufferInputStream body, while the full constructor marks the instance immutable and takes
 * the stream as given.
 */
package unnamed;

import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Map;

public class ImmutableResourceResponse
{
	public InputStream data;
	public String mimeType;
	public String encoding;
	public int statusCode;
	public String reasonPhrase;
	public Map<String, String> responseHeaders;
	private boolean immutable;

	public ImmutableResourceResponse(String mimeType, String encoding, InputStream data)
	{
		this.mimeType = mimeType;
		this.encoding = encoding;
		// immutable is set only by the other constructor, so it is still false here and this check
		// passes.
		checkMutable();
		// isAssignableFrom also matches subclasses of StringBufferInputStream; a null stream
		// passes and is stored as null.
		if (data != null && StringBufferInputStream.class.isAssignableFrom(data.getClass()))
		{
			throw new IllegalArgumentException("StringBufferInputStream is deprecated" + " and must not be passed to a WebResourceResponse");
		}
		this.data = data;
	}

	public ImmutableResourceResponse(String mimeType, String encoding, int statusCode,
									String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
		this.immutable = true;
		this.mimeType = mimeType;
		this.encoding = encoding;
		this.statusCode = statusCode;
		this.reasonPhrase = reasonPhrase;
		this.responseHeaders = responseHeaders;
		this.data = data;
	}

	private void checkMutable() {
		if (immutable) {
			throw new IllegalStateException("This WebResourceResponse instance is immutable");
		}
	}

}
