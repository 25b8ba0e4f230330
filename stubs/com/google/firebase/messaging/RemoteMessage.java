// Stand-in for Firebase Cloud Messaging's RemoteMessage (not available here): a pushed message; the code only
// passes it on, so it carries nothing.
package com.google.firebase.messaging;

public final class RemoteMessage {
}
