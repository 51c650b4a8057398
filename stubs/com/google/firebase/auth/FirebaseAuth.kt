// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served): the members
// the app calls to sign in with a Google ID token. A non-empty token signs in (one user per token),
// an empty or missing one is refused.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class AuthCredential(val idToken: String?)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken)
}

class FirebaseUser(val uid: String)

class AuthResult(val user: FirebaseUser)

class FirebaseAuth private constructor() {
    private val users = HashMap<String, FirebaseUser>()

    /**
     * Any non-empty token is accepted unverified; Firebase checks it on its servers and fails an
     * invalid one.
     */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val token = credential.idToken
        if (token.isNullOrEmpty()) return Tasks.forException(IllegalArgumentException("Must specify an idToken"))
        val user = synchronized(users) { users.getOrPut(token) { FirebaseUser(UUID.randomUUID().toString().replace("-", "")) } }
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
