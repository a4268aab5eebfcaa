/*
 * Three outcome levels used by ResultBase; only Failed means the operation did not even partly
 * succeed.
 */
package com.draritra;

/** Outcome of an operation: no errors, errors but a usable partial result, or failed. */
public enum ErrorState {
    NoErrors, PartlySucceeded, Failed
}
