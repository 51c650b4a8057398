/*
 * Adapts a Kotlin function to the Play services task success callback: onSuccess hands the task
 * result straight to that function.
 */
package vpn.listeners

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Task success listener that hands the result to a Kotlin function (kind 4: the One Tap
 * beginSignIn result).
 */
class SignInListenerWrapper<T>(private val function: (T) -> Unit, kind: Int) : OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        function(result)
    }
}
