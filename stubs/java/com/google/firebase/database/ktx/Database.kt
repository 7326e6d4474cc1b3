// Stand-in for com.google.firebase.database.ktx (firebase-database-ktx), used because the library
// is not served here: the Firebase.database extension of the real firebase-common-ktx Firebase.
package com.google.firebase.database.ktx

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

val Firebase.database: FirebaseDatabase
    get() = FirebaseDatabase.getInstance()
