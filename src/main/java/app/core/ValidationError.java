/*
 * Plain constants without fields or methods, one per login input problem.
 */
package app.core;

/**
 * Login input problems found before any request is sent.
 */
public enum ValidationError {
    NOT_INPUT_SERVER,
    NOT_INPUT_EMAIL,
    NOT_REGISTERED_EMAIL,
    NOT_INPUT_PASS,
}
