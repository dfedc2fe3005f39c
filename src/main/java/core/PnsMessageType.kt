package core

/** Kind of a push message: what the sender expects of the receiver. */
enum class PnsMessageType { Action, Event, Request, Response, Information }
