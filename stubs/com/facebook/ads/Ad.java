// Stand-in for Audience Network's Ad: the type its listener reports on.
package com.facebook.ads;

public interface Ad {
}
