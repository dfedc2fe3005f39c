package app.core;

/** A request that RequestService.execute carries out; nothing reads its fields. */
public class ServiceRequest {
}
