// Stand-in for an obfuscated ads-library value type (async.fanout.tw1), only passed around.
package async.fanout;

public class tw1 {
}
