package com.jalnetro.report.engine;

/**
 * Receives the progress of a format, run, print or preview; may be passed as null.
 */
public interface StatusInterface {
}
