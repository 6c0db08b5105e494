/*
 * Checked exception carrying an optional message and no state of its own.
 */
package com.welvetor.app;

public class AppException extends Exception {
    public AppException() {
    }

    public AppException(String message) {
        super(message);
    }
}
