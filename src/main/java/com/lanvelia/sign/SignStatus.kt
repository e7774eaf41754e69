/*
 * CanSignIn alone makes SignDialog offer its sign-in button.
 */
package com.lanvelia.sign

/**
 * Today's sign-in state.
 */
enum class SignStatus {
    CanSignIn,
    SignedIn
}
