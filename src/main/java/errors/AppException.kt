package errors

/**
 * Not thrown: handed to the logger beside an error message, so the report carries the stack of
 * the place that found the error.
 */
class AppException : Exception()
