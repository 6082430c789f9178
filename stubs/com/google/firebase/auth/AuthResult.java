// Stand-in for Firebase Auth's sign-in result; only named as a type.
package com.google.firebase.auth;

public interface AuthResult {
}
