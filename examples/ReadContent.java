/*
 * Command-line example that prints the content type, content ID and decrypted text of a DCF file's
 * first container for one named permission. The rights object bytes are parsed by RO, and
 * PDFInputStream checks them with the PKCS#12 key file before any header is printed, so a refusal
 * prints only its reason.
 */
import com.beldarex.sa.IllegalP12FileException;
import com.beldarex.sa.NOPermissionException;
import com.beldarex.sa.RO;
import com.beldarex.sa.dcf.DCFReader;
import com.beldarex.sa.dcf.base.OMADRMDiscreteHeaders;
import com.beldarex.sa.dcf.io.DCFRandomAccessFile;
import com.beldarex.sa.io.contentstream.PDFInputStream;
import com.beldarex.sa.keystore.P12KeyFile;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Opens the first container of a DCF file for one permission and prints it:
 * java -cp target/classes:$(cat target/classpath.txt) examples/ReadContent.java DCF P12 PASSWORD PERMISSION
 */
public class ReadContent {
	public static void main(String[] args) throws Exception {
		// The list order gives each name its permission number, display 0 to export 4, as RO.allow
		// expects.
		List<String> permissions = Arrays.asList("display", "play", "execute", "print", "export");
		if (args.length != 4 || !permissions.contains(args[3])) {
			System.err.println("usage: ReadContent DCF P12 PASSWORD display|play|execute|print|export");
			System.exit(2);
		}
		DCFReader reader = new DCFReader(new DCFRandomAccessFile(args[0]));
		DCFRandomAccessFile roStream = reader.getROStream();
		byte[] ro = new byte[(int) roStream.length()];
		roStream.read(ro);
		try {
			PDFInputStream in = new PDFInputStream(reader.getContainer(0), new RO(ro), permissions.indexOf(args[3]),
					new P12KeyFile(args[1], args[2]));
			OMADRMDiscreteHeaders headers = reader.getContainerHeaders(0);
			System.out.println("content type: " + headers.getContentType());
			System.out.println("content ID: " + headers.getCommonHeaders().getContentID());
			System.out.print(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (NOPermissionException e) {
			System.out.println("refused: the rights object does not grant " + args[3]);
			// Exit status 1 for a refusal, 2 for bad arguments.
			System.exit(1);
		} catch (IllegalP12FileException e) {
			// P12KeyFile also throws this when the file can't be read or holds no key entry.
			System.out.println("refused: the key file can't be opened with this password");
			System.exit(1);
		}
	}
}
