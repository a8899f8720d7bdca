// Stand-in for the Kotlin entry point of firebase-common-ktx before 21.0 (not served here; the served 21.0
// dropped it): the Firebase object and its default app, as that library declares them.
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp

object Firebase

val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
