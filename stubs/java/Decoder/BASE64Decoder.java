// Stand-in for the BASE64Decoder class of the "Decoder" package: hands on to the JDK's MIME
// Base64 decoder, which skips line breaks and other characters outside the alphabet.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String s) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
