// Stand-in for Google Play services' Task type; only named as a return type.
package com.google.android.gms.tasks;

public abstract class a<TResult> {
}
