/*
 * Stand-in for the Firebase Realtime Database (not served here): a small working replacement that
 * reads the whole database from the local JSON file named by the system property
 * "firebase.database.file".
 */
package com.google.firebase.database;

public class DatabaseError {
}
