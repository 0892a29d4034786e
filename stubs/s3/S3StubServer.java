// Stand-in for Amazon S3: a small in-memory S3-compatible server on 127.0.0.1 for runs and tests.
// It answers the calls the app's AWS SDK client makes (list buckets, list a bucket's objects under
// a prefix, folders rolled up by a delimiter) for
// the accounts and buckets it was given, and refuses requests signed with an unknown access key.
package s3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class S3StubServer {

    private static final Pattern V4_KEY = Pattern.compile("Credential=([^/]+)/");
    private static final Pattern V2_KEY = Pattern.compile("^AWS ([^:]+):");

    private final Set<String> accessKeys = ConcurrentHashMap.newKeySet();
    private final Map<String, Map<String, byte[]>> buckets = new ConcurrentHashMap<>();
    private HttpServer server;

    public void addAccount(String accessKey) {
        accessKeys.add(accessKey);
    }

    public void addObject(String bucket, String key, byte[] data) {
        buckets.computeIfAbsent(bucket, b -> new TreeMap<>()).put(key, data);
    }

    public void addBucket(String bucket) {
        buckets.computeIfAbsent(bucket, b -> new TreeMap<>());
    }

    /** Starts on a free loopback port and returns the endpoint URL to hand to the S3 client. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private String accessKeyOf(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null) return null;
        Matcher m = V4_KEY.matcher(auth);
        if (m.find()) return m.group(1);
        m = V2_KEY.matcher(auth);
        return m.find() ? m.group(1) : null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String key = accessKeyOf(exchange);
        // Only the access key id is checked and the signature is never verified, unlike S3, which
        // answers a bad signature with 403 SignatureDoesNotMatch.
        if (key == null || !accessKeys.contains(key)) {
            reply(exchange, 403, error("InvalidAccessKeyId",
                    "The AWS Access Key Id you provided does not exist in our records."));
            return;
        }
        String path = exchange.getRequestURI().getPath();
        // The bucket comes only from the path, so a virtual-hosted-style request, with the bucket
        // in the host name, is answered with the list of all buckets.
        String bucket = path.replaceFirst("^/", "").split("/", 2)[0];
        if (!"GET".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, error("MethodNotAllowed", "Not served by this stand-in."));
        } else if (bucket.isEmpty()) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<ListAllMyBucketsResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">"
                    + "<Owner><ID>owner</ID><DisplayName>owner</DisplayName></Owner><Buckets>");
            for (String name : new TreeMap<>(buckets).keySet()) {
                xml.append("<Bucket><Name>").append(name)
                        .append("</Name><CreationDate>2024-01-01T00:00:00.000Z</CreationDate></Bucket>");
            }
            reply(exchange, 200, xml.append("</Buckets></ListAllMyBucketsResult>").toString());
        } else if (!buckets.containsKey(bucket)) {
            reply(exchange, 404, error("NoSuchBucket", "The specified bucket does not exist"));
        } else {
            // A listing keeps to the keys under "prefix"; with a "delimiter", the keys that go on past
            // it below the prefix are rolled up into one common prefix (a folder) each.
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String prefix = query.getOrDefault("prefix", "");
            String delimiter = query.getOrDefault("delimiter", "");
            // MaxKeys is always 1000 and IsTruncated always false, and max-keys, marker and
            // list-type=2 are ignored, so a large bucket comes back in one page, unlike S3, which
            // stops at 1000 keys.
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Name>")
                    .append(bucket).append("</Name><Prefix>").append(prefix).append("</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys>"
                            + "<IsTruncated>false</IsTruncated>");
            Set<String> folders = new java.util.TreeSet<>();
            for (Map.Entry<String, byte[]> e : buckets.get(bucket).entrySet()) {
                if (!e.getKey().startsWith(prefix)) continue;
                int cut = delimiter.isEmpty() ? -1 : e.getKey().indexOf(delimiter, prefix.length());
                if (cut >= 0) {
                    folders.add(e.getKey().substring(0, cut + delimiter.length()));
                    continue;
                }
                // Keys go out unescaped, where S3 escapes XML characters such as & in a key.
                xml.append("<Contents><Key>").append(e.getKey())
                        .append("</Key><LastModified>2024-01-01T00:00:00.000Z</LastModified><Size>")
                        .append(e.getValue().length).append("</Size><StorageClass>STANDARD</StorageClass></Contents>");
            }
            for (String folder : folders) {
                xml.append("<CommonPrefixes><Prefix>").append(folder).append("</Prefix></CommonPrefixes>");
            }
            reply(exchange, 200, xml.append("</ListBucketResult>").toString());
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new TreeMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(name, eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String error(String code, String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>stub</RequestId></Error>";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
