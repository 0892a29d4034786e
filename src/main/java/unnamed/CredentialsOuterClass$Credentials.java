package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Protobuf message: the account credentials a final sign-in response carries: the API key encrypted with the session key, and the salts.
 */
public final class CredentialsOuterClass$Credentials extends GeneratedMessageLite<CredentialsOuterClass$Credentials, CredentialsOuterClass$Credentials.Builder> implements MessageLiteOrBuilder {
    private CredentialsOuterClass$Credentials() {
        encryptedApiKey_ = "";
        salt_ = "";
        hmacSalt_ = "";
    }

    public static final int ENCRYPTED_API_KEY_FIELD_NUMBER = 1;
    private String encryptedApiKey_;

    public String getEncryptedApiKey() {
        return encryptedApiKey_;
    }

    private void setEncryptedApiKey(String value) {
        value.getClass();
        encryptedApiKey_ = value;
    }

    public static final int SALT_FIELD_NUMBER = 2;
    private String salt_;

    public String getSalt() {
        return salt_;
    }

    private void setSalt(String value) {
        value.getClass();
        salt_ = value;
    }

    public static final int HMAC_SALT_FIELD_NUMBER = 3;
    private String hmacSalt_;

    public String getHmacSalt() {
        return hmacSalt_;
    }

    private void setHmacSalt(String value) {
        value.getClass();
        hmacSalt_ = value;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(CredentialsOuterClass$Credentials prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static CredentialsOuterClass$Credentials parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CredentialsOuterClass$Credentials getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final CredentialsOuterClass$Credentials DEFAULT_INSTANCE;

    static {
        CredentialsOuterClass$Credentials defaultInstance = new CredentialsOuterClass$Credentials();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(CredentialsOuterClass$Credentials.class, defaultInstance);
    }

    private static volatile com.google.protobuf.Parser<CredentialsOuterClass$Credentials> PARSER;

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CredentialsOuterClass$Credentials();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"encryptedApiKey_", "salt_", "hmacSalt_"};
                String info = "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                com.google.protobuf.Parser<CredentialsOuterClass$Credentials> parser = PARSER;
                if (parser == null) {
                    synchronized (CredentialsOuterClass$Credentials.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<CredentialsOuterClass$Credentials>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<CredentialsOuterClass$Credentials, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setEncryptedApiKey(String value) {
            copyOnWrite();
            instance.setEncryptedApiKey(value);
            return this;
        }

        public Builder setSalt(String value) {
            copyOnWrite();
            instance.setSalt(value);
            return this;
        }

        public Builder setHmacSalt(String value) {
            copyOnWrite();
            instance.setHmacSalt(value);
            return this;
        }
    }
}
