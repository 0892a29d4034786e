package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Protobuf message: the sign-in server's SRP challenge: its public data, the salt and the SRP identifier.
 */
public final class Responses$InitialResponse extends GeneratedMessageLite<Responses$InitialResponse, Responses$InitialResponse.InitialResponseBuilder> implements MessageLiteOrBuilder {
    private Responses$InitialResponse() {
        publicData_ = "";
        salt_ = "";
        identifier_ = "";
    }

    public static final int PUBLIC_DATA_FIELD_NUMBER = 1;
    private String publicData_;

    public String getPublicData() {
        return publicData_;
    }

    private void setPublicData(String value) {
        value.getClass();
        publicData_ = value;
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

    public static final int IDENTIFIER_FIELD_NUMBER = 3;
    private String identifier_;

    public String getIdentifier() {
        return identifier_;
    }

    private void setIdentifier(String value) {
        value.getClass();
        identifier_ = value;
    }

    public static InitialResponseBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static InitialResponseBuilder newBuilder(Responses$InitialResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Responses$InitialResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Responses$InitialResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Responses$InitialResponse DEFAULT_INSTANCE;

    static {
        Responses$InitialResponse defaultInstance = new Responses$InitialResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Responses$InitialResponse.class, defaultInstance);
    }

    private static volatile com.google.protobuf.Parser<Responses$InitialResponse> PARSER;

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Responses$InitialResponse();
            case NEW_BUILDER:
                return new InitialResponseBuilder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"publicData_", "salt_", "identifier_"};
                String info = "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                com.google.protobuf.Parser<Responses$InitialResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Responses$InitialResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<Responses$InitialResponse>(DEFAULT_INSTANCE);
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

    public static final class InitialResponseBuilder extends GeneratedMessageLite.Builder<Responses$InitialResponse, InitialResponseBuilder> implements MessageLiteOrBuilder {
        private InitialResponseBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public InitialResponseBuilder setPublicData(String value) {
            copyOnWrite();
            instance.setPublicData(value);
            return this;
        }

        public InitialResponseBuilder setSalt(String value) {
            copyOnWrite();
            instance.setSalt(value);
            return this;
        }

        public InitialResponseBuilder setIdentifier(String value) {
            copyOnWrite();
            instance.setIdentifier(value);
            return this;
        }
    }
}
