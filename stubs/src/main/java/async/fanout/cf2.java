// Stand-in for the mobile ads library's internal ad request data (obfuscated name cf2). A request
// here carries no targeting, so it holds nothing.
package async.fanout;

public final class cf2 {
}
