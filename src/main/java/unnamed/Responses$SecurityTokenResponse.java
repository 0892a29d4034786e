package unnamed;

import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Responses$SecurityTokenResponse extends
        GeneratedMessageLite<Responses$SecurityTokenResponse, Responses$SecurityTokenResponse.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {

    private Responses$SecurityTokenResponse() {
        proof_ = "";
        token_ = "";
    }

    public static final int PROOF_FIELD_NUMBER = 1;
    private String proof_;

    /**
     * <code>string proof = 1;</code>
     *
     * @return The proof.
     */
    public String getProof() {
        return proof_;
    }

    /**
     * <code>string proof = 1;</code>
     *
     * @return The bytes for proof.
     */
    public com.google.protobuf.ByteString getProofBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(proof_);
    }

    /**
     * <code>string proof = 1;</code>
     *
     * @param value The proof to set.
     */
    private void setProof(String value) {
        value.getClass();

        proof_ = value;
    }

    /**
     * <code>string proof = 1;</code>
     */
    private void clearProof() {

        proof_ = getDefaultInstance().getProof();
    }

    /**
     * <code>string proof = 1;</code>
     *
     * @param value The bytes for proof to set.
     */
    private void setProofBytes(
            com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        proof_ = value.toStringUtf8();
    }

    public static final int TOKEN_FIELD_NUMBER = 2;
    private String token_;

    /**
     * <code>string token = 2;</code>
     *
     * @return The token.
     */
    public String getToken() {
        return token_;
    }

    /**
     * <code>string token = 2;</code>
     *
     * @return The bytes for token.
     */
    public com.google.protobuf.ByteString getTokenBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(token_);
    }

    /**
     * <code>string token = 2;</code>
     *
     * @param value The token to set.
     */
    private void setToken(String value) {
        value.getClass();

        token_ = value;
    }

    /**
     * <code>string token = 2;</code>
     */
    private void clearToken() {

        token_ = getDefaultInstance().getToken();
    }

    /**
     * <code>string token = 2;</code>
     *
     * @param value The bytes for token to set.
     */
    private void setTokenBytes(
            com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        token_ = value.toStringUtf8();
    }

    public static Responses$SecurityTokenResponse parseFrom(
            ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Responses$SecurityTokenResponse parseFrom(
            ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Responses$SecurityTokenResponse parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Responses$SecurityTokenResponse parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Responses$SecurityTokenResponse parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Responses$SecurityTokenResponse parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Responses$SecurityTokenResponse parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Responses$SecurityTokenResponse parseFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Responses$SecurityTokenResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Responses$SecurityTokenResponse parseDelimitedFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Responses$SecurityTokenResponse parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Responses$SecurityTokenResponse parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Responses$SecurityTokenResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Responses$SecurityTokenResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Responses$SecurityTokenResponse DEFAULT_INSTANCE;

    static {
        Responses$SecurityTokenResponse defaultInstance = new Responses$SecurityTokenResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Responses$SecurityTokenResponse.class, defaultInstance);
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Responses$SecurityTokenResponse();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "proof_",
                        "token_",
                };
                // Encoded field layout: two string fields, numbers 1 and 2
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<Responses$SecurityTokenResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Responses$SecurityTokenResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<Responses$SecurityTokenResponse>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<Responses$SecurityTokenResponse, Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        // Construct using Responses$SecurityTokenResponse.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    private static volatile com.google.protobuf.Parser<Responses$SecurityTokenResponse> PARSER;

    public static com.google.protobuf.Parser<Responses$SecurityTokenResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
