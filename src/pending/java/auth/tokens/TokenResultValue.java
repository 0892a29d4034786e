/*
 * Immutable value for a token result: the token, its expiration timestamp and a response code,
 * created through the nested builder. The builder requires an expiration timestamp but accepts a
 * null token and a null code. equals and hashCode both cover all three fields.
 */
package auth.tokens;

final class TokenResultValue extends TokenResult{

    private final String token;
    private final long tokenExpirationTimestamp;
    private final TokenResponseCode responseCode;

    private TokenResultValue(String token,
                             long tokenExpirationTimestamp,
                             TokenResponseCode responseCode) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.responseCode = responseCode;
    }

    @Override
    public TokenResponseCode getResponseCode() {
        return responseCode;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getTokenExpirationTimestamp() {
        return tokenExpirationTimestamp;
    }

    /**
     * Accepts any TokenResult. Token and code are compared null-safe, and the timestamp is
     * compared with ==.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof TokenResult) {
            TokenResult that = (TokenResult) o;
            return ((this.token == null) ? (that.getToken() == null) : this.token.equals(that.getToken()))
                    && (this.tokenExpirationTimestamp == that.getTokenExpirationTimestamp())
                    && ((this.responseCode == null) ? (that.getResponseCode() == null) : this.responseCode.equals(that.getResponseCode()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (token == null) ? 0 : this.token.hashCode();
        h *= 1000003;
        // Folds the 64-bit timestamp into an int by XORing its high and low halves. For 4294967297
        // both halves are 1, so it contributes 0.
        h ^= (int) ((this.tokenExpirationTimestamp >>> 32) ^ this.tokenExpirationTimestamp);
        h *= 1000003;
        h ^= (responseCode == null) ? 0 : this.responseCode.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "TokenResult{"
                + "token=" + token + ", "
                + "tokenExpirationTimestamp=" + tokenExpirationTimestamp + ", "
                + "responseCode=" + responseCode
                + "}";
    }

    /**
     * Keeps the timestamp boxed so that an unset value can be told apart from 0.
     */
    static final class TokenResultValueBuilder extends TokenResultBuilder{
        private String token;
        private Long tokenExpirationTimestamp;
        private TokenResponseCode responseCode;

        /**
         * Collects the names of unset required properties, each with a leading space. Calling
         * build() before setTokenExpirationTimestamp throws IllegalStateException with "Missing
         * required properties: tokenExpirationTimestamp", while a timestamp of 0 passes.
         */
        @Override
        public TokenResult build() {
            String missing = "";
            if (tokenExpirationTimestamp == null) {
                missing += " tokenExpirationTimestamp";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The boxed timestamp is unboxed here, and the check above ensures it is not null.
            return new TokenResultValue(
                    token,
                    tokenExpirationTimestamp,
                    responseCode);
        }

        @Override
        public TokenResultBuilder setResponseCode(TokenResponseCode responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        @Override
        public TokenResultBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        @Override
        public TokenResultBuilder setTokenExpirationTimestamp(long tokenExpirationTimestamp) {
            this.tokenExpirationTimestamp = tokenExpirationTimestamp;
            return this;
        }
    }
}
