package exceptions

/** Logged when a sign-in cannot go on: no stored credentials, an unauthorized reply or SRP failure. */
class LoginException : Exception("Sign-in failed")

/** Logged when the decrypted API key could not be read. */
class ApiKeyException : Exception("The API key could not be decrypted")

/** Logged when the sign-in server refused the authorization. */
class AuthorizationException : Exception("Authorization refused")

/** Logged when the sign-in server could not be reached. */
class ConnectionException : Exception("Sign-in connection failed")

/** Logged when the sign-in server refused the username or password. */
class InvalidCredentialsException : Exception("Invalid credentials")

/** Logged when the server's SRP proof does not match this session. */
class ServerProofException : Exception("Server proof mismatch")

/** Logged when the sign-in server ended the attempt with a warning. */
class ServerWarningException : Exception("Sign-in server warning")

/** Logged when the session salt could not be decrypted with the SRP session key. */
class SessionKeyException : Exception("Session key decryption failed")

/** Logged when the login API refused the credentials it was sent. */
class TransferMonitor : Exception("Login API authentication error")
