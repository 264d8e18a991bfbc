package unnamed

/** Bus event posted by LoginManager.logout once the session is cleared. */
class LogoutEvent
