/* Stand-in for Firebase's entry object (see FirebaseApp.java). */
package com.google.firebase;

public final class Firebase {
    public static final Firebase INSTANCE = new Firebase();

    private Firebase() {
    }
}
