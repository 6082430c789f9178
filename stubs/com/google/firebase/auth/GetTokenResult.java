// Stand-in for Firebase Auth's token result; only named as a type.
package com.google.firebase.auth;

public class GetTokenResult {
}
