// Stand-in for the Firebase Realtime Database client: see FirebaseDatabase.
package com.google.firebase.database;

/**
 * Handed to onCancelled when the JSON file can't be read.
 */
public class DatabaseError {
}
