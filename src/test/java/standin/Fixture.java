package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import so.kernel.core.KDocument;

/** A test's own data folder, and documents opened and typed into as the launcher does. */
public final class Fixture {

	private Fixture() {
	}

	/** A new data folder holding the files given as name, content pairs; the stand-in reads it from now on. */
	public static Path data(String... files) {
		try {
			Path dir = Files.createTempDirectory("standin");
			// The arguments must come in name, content pairs. An odd count throws
			// ArrayIndexOutOfBoundsException after the earlier files are written.
			for (int i = 0; i < files.length; i += 2) Files.writeString(dir.resolve(files[i]), files[i + 1]);
			System.setProperty("standin.data", dir.toString());
			StandIn.reset();
			return dir;
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/** Opens the document for the operation (id=<n> first opens a stored one) and types each input. */
	public static KDocument open(Class<? extends KDocument> type, String operation, String... inputs) {
		Integer id = null;
		int first = 0;
		// Only the first input may be "id=<n>". With "id=12", document 12 is opened and the
		// remaining inputs are typed into it.
		if (inputs.length > 0 && inputs[0].startsWith("id=")) {
			id = Integer.valueOf(inputs[0].substring(3));
			first = 1;
		}
		KDocument doc = KDocument.open(type, operation, id);
		for (int i = first; i < inputs.length; i++) Launcher.type(doc, inputs[i]);
		return doc;
	}
}
