package unnamed

/** Bus event that finishes the open Flutter pages (FlutterBaseActivity). */
class CloseFlutterPageEvent
