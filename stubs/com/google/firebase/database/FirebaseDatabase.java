// Stand-in for the Firebase Realtime Database client (no server is reached here): the database is
// a local JSON file shaped like a Firebase JSON export, named by the system property
// "firebase.database.file" (default: stubs/database.json). Only the calls the app makes exist.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        // The path goes unchecked here; Firebase rejects characters such as '.' or '#'.
        return new DatabaseReference(System.getProperty("firebase.database.file", "stubs/database.json"), path);
    }
}
