package app.errors

/** Handed to the logger when a screen is opened without the arguments it needs. */
class MissingArgumentsException : Exception()
