package app.core

/** The request form reports its errors as the app's RsException. */
typealias AppError = RsException
