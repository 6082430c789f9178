// Stand-in for an obfuscated OkHttp class (okhttp3.w); only named as a return type.
package okhttp3;

public class w {
}
