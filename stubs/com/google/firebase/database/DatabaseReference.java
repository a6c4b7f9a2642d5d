// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database), which no
// package registry here serves. A small replacement written from the app's calls: the app only
// declares fields of this type and calls nothing on them.
package com.google.firebase.database;

public class DatabaseReference {
}
