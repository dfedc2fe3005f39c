package app.core;

/** The answer of RequestService.execute; nothing reads its fields. */
public class ServiceResponse {
}
