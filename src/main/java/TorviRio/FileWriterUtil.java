package TorviRio;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/** Writes a procedure's bytes to a file. */
public final class FileWriterUtil {
	private FileWriterUtil() {
	}

	/** Writes data to path, creating its folders; an existing file is replaced only with overwrite. */
	public static void writeFile(CommandContext context, byte[] data, String path, int mode, boolean overwrite) throws CommandException {
		Path file = Paths.get(path);
		try {
			// A bare file name has no parent folder to create.
			if (file.getParent() != null)
				Files.createDirectories(file.getParent());
			// CREATE_NEW fails on an existing file, which becomes the Overwrite error. Otherwise
			// the file is created or truncated.
			if (overwrite)
				Files.write(file, data);
			else
				Files.write(file, data, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
		} catch (FileAlreadyExistsException e) {
			throw ErrorFactory.create("500", "The file {0} exists and Overwrite is false.", path);
		} catch (IOException e) {
			throw new CommandException("500", "Could not write " + path + ": " + StringUtils.exceptionMessage(e), e);
		}
	}
}
