// Stand-in for an obfuscated Okio class (okio.p); only named as a return type.
package okio;

public class p {
}
