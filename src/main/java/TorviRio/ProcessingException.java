package TorviRio;

import java.io.IOException;

/**
 * ArchiveException under the name pipeline components and their DER elements use.
 */
class ProcessingException extends ArchiveException {

    /**
     * Only an IOException can be the cause.
     */
    public ProcessingException(IOException cause) {
        super(cause);
    }
}
