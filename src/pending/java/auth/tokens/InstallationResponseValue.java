/*
 * Immutable value holding the parts of an installation response: uri, fid, refresh token, auth
 * token and response code. Instances come only from the nested builder. Its setters store values
 * without checks and its build() passes them to the private constructor, so any field may be null.
 * equals and hashCode use the same five fields, so equal objects always have equal hashes.
 */
package auth.tokens;

final class InstallationResponseValue extends InstallationResponse{

    private final String uri;
    private final String fid;
    private final String refreshToken;
    private final TokenResult authToken;
    private final ResponseCode responseCode;

    private InstallationResponseValue(String uri, String fid,
                                      String refreshToken,
                                      TokenResult authToken,
                                      ResponseCode responseCode) {
        this.uri = uri;
        this.fid = fid;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.responseCode = responseCode;
    }

    @Override
    public TokenResult getAuthToken() {
        return authToken;
    }

    @Override
    public String getFid() {
        return fid;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public ResponseCode getResponseCode() {
        return responseCode;
    }

    /**
     * Compares with any InstallationResponse through its getters, not only with this class, so
     * another implementation holding the same five values is equal. Each field pair is compared
     * null-safe, and two nulls match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof InstallationResponse) {
            InstallationResponse that = (InstallationResponse) o;
            return ((this.uri == null) ? (that.getUri() == null) : this.uri.equals(that.getUri()))
                    && ((this.fid == null) ? (that.getFid() == null) : this.fid.equals(that.getFid()))
                    && ((this.refreshToken == null) ? (that.getRefreshToken() == null) : this.refreshToken.equals(that.getRefreshToken()))
                    && ((this.authToken == null) ? (that.getAuthToken() == null) : this.authToken.equals(that.getAuthToken()))
                    && ((this.responseCode == null) ? (that.getResponseCode() == null) : this.responseCode.equals(that.getResponseCode()));
        }
        return false;
    }

    @Override
    public String getUri() {
        return uri;
    }

    /**
     * Starts at 1. For each field in declaration order, it multiplies by 1000003 and XORs in the
     * field's hash, or 0 for null. Int overflow wraps, so the result depends on the field order as
     * well as the values.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (uri == null) ? 0 : this.uri.hashCode();
        h *= 1000003;
        h ^= (fid == null) ? 0 : this.fid.hashCode();
        h *= 1000003;
        h ^= (refreshToken == null) ? 0 : this.refreshToken.hashCode();
        h *= 1000003;
        h ^= (authToken == null) ? 0 : this.authToken.hashCode();
        h *= 1000003;
        h ^= (responseCode == null) ? 0 : this.responseCode.hashCode();
        return h;
    }

    /**
     * Labels itself InstallationResponse and prints all five fields, including both tokens.
     */
    @Override
    public String toString() {
        return "InstallationResponse{"
                + "uri=" + uri + ", "
                + "fid=" + fid + ", "
                + "refreshToken=" + refreshToken + ", "
                + "authToken=" + authToken + ", "
                + "responseCode=" + responseCode
                + "}";
    }

    /**
     * Mutable builder whose setters each return this for chaining. No property is required.
     * build() does not reset the builder, so one builder can produce several objects.
     */
    static final class InstallationResponseValueBuilder extends InstallationResponseBuilder {
        private String uri;
        private String fid;
        private String refreshToken;
        private TokenResult authToken;
        private ResponseCode responseCode;

        /**
         * Properties that were never set are passed as null.
         */
        @Override
        public InstallationResponse build() {
            return new InstallationResponseValue(
                    uri,
                    fid,
                    refreshToken,
                    authToken,
                    responseCode);
        }

        @Override
        public InstallationResponseBuilder setAuthToken(TokenResult authToken) {
            this.authToken = authToken;
            return this;
        }

        @Override
        public InstallationResponseBuilder setFid(String fid) {
            this.fid = fid;
            return this;
        }

        @Override
        public InstallationResponseBuilder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        @Override
        public InstallationResponseBuilder setResponseCode(ResponseCode responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        @Override
        public InstallationResponseBuilder setUri(String uri) {
            this.uri = uri;
            return this;
        }
    }
}
