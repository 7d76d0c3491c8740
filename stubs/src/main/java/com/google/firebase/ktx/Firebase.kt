// Stand-in for firebase-common-ktx's Firebase object (not served in a usable version): the receiver of
// the Firebase.analytics and Firebase.firestore extensions.
package com.google.firebase.ktx

object Firebase
