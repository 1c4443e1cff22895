package com.quavezo.applock.firebase;

/**
 * Holds the shared path names; the storage folder keeps a trailing slash so file names can be
 * appended directly, the database root node does not.
 */
public class ConstantsGoble {

    // Folder path for Firebase Storage.
    public static final String STORAGE_PATH_UPLOADS = "uploads/";

    // Root Node for Firebase Database.
    public static final String DATABASE_PATH_UPLOADS = "uploads";
}
