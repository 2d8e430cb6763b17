// Stand-in for the platform's application metadata: the metadata cannot be read.
package com.ebayinc.platform.metadata.util.exception;

public class MetadataException extends Exception {

    private static final long serialVersionUID = 1L;

    public MetadataException(String message, Throwable cause) {
        super(message, cause);
    }
}
