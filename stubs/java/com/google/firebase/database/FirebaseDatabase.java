// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database), used
// because firebase-database is not served here. It reads the whole database as one JSON tree (the
// Realtime Database's export form) from the database URL of the default FirebaseApp's options, or
// from the system property firebase.database.url when set: a file path, a file: URL, or an
// http(s) URL (one that is not itself a .json file gets "/.json" appended, as in the REST API).
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    // Reads and parses the whole tree; nothing is cached between reads.
    static JsonElement readTree() throws IOException {
        String url = System.getProperty("firebase.database.url");
        if (url == null || url.isEmpty()) {
            url = FirebaseApp.getInstance().getOptions().getDatabaseUrl();
        }
        if (url == null || url.isEmpty()) {
            throw new IOException("No database URL: set firebase_database_url or the system property firebase.database.url");
        }
        String text;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                String path = URI.create(url).getPath();
                if (path == null || !path.endsWith(".json")) {
                    url = url.replaceAll("/+$", "") + "/.json";
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
                }
                try (InputStream in = connection.getInputStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } else if (url.startsWith("file:")) {
                text = new String(Files.readAllBytes(Paths.get(URI.create(url))), StandardCharsets.UTF_8);
            } else {
                text = new String(Files.readAllBytes(Paths.get(url)), StandardCharsets.UTF_8);
            }
            return JsonParser.parseString(text);
        } catch (IOException | JsonParseException | IllegalArgumentException e) {
            throw new IOException("Cannot read the database from " + url + ": " + e, e);
        }
    }
}
