package raltetix.androidViewer.login

/**
 * The login screen on ChromeOS (Arc) devices, started by RoutingActivity in a task of its own.
 */
class MainActivityForArc : MainActivity()
