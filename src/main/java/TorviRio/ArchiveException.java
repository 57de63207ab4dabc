/*
 * Carries an I/O failure as its cause, or a plain message, up through EngineException to archive
 * coder callers.
 */
package TorviRio;

import java.io.IOException;

/**
 * Failure of an archive coder.
 */
class ArchiveException extends EngineException {

    public ArchiveException(IOException cause) {
        super(cause);
    }

    public ArchiveException(String message) {
        super(message);
    }
}
