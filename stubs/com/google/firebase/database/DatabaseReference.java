// Stand-in for the Firebase Realtime Database client: see FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.util.Scanner;

/**
 * A path in the JSON file. A listener gets the node once, on the main thread as Firebase delivers
 * it, or onCancelled when the file can't be read.
 */
public class DatabaseReference {
    private final String file;
    private final String path;

    DatabaseReference(String file, String path) {
        this.file = file;
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object node;
                try (Scanner scanner = new Scanner(new File(file), "UTF-8")) {
                    node = new JSONObject(scanner.useDelimiter("\\A").next());
                    for (String key : path.split("/")) {
                        // A step into an array gives null here, though Firebase resolves index
                        // keys such as 0.
                        node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                    }
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
    }
}
