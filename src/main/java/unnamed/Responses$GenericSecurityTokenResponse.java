package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Responses$GenericSecurityTokenResponse extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int ERROR_FIELD_NUMBER = 3;
    public static final int FINAL_RESPONSE_FIELD_NUMBER = 2;
    public static final int INITIAL_RESPONSE_FIELD_NUMBER = 1;
    private static final Responses$GenericSecurityTokenResponse DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private Object response_;
    private int responseCase_ = 0;

    private Responses$GenericSecurityTokenResponse() {
    }

    public enum ResponseCase {
        INITIAL_RESPONSE(1),
        FINAL_RESPONSE(2),
        ERROR(3),
        RESPONSE_NOT_SET(0);
        
        private final int value;

        private ResponseCase(int i) {
            this.value = i;
        }

        @Deprecated
        public static ResponseCase valueOf(int i) {
            return forNumber(i);
        }

        public static ResponseCase forNumber(int i) {
            if (i != 0) {
                if (i == 1) {
                    return INITIAL_RESPONSE;
                }
                if (i == 2) {
                    return FINAL_RESPONSE;
                }
                if (i != 3) {
                    return null;
                }
                return ERROR;
            }
            return RESPONSE_NOT_SET;
        }

        public int getNumber() {
            return this.value;
        }
    }

    private void clearError() {
        if (this.responseCase_ == 3) {
            this.responseCase_ = 0;
            this.response_ = null;
        }
    }

    private void clearFinalResponse() {
        if (this.responseCase_ == 2) {
            this.responseCase_ = 0;
            this.response_ = null;
        }
    }

    private void clearInitialResponse() {
        if (this.responseCase_ == 1) {
            this.responseCase_ = 0;
            this.response_ = null;
        }
    }

    private void clearResponse() {
        this.responseCase_ = 0;
        this.response_ = null;
    }

    public static Responses$GenericSecurityTokenResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Used by the builder's constructor.
    static Responses$GenericSecurityTokenResponse defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    private void mergeError(Responses$ErrorResponse responses$ErrorResponse) {
        responses$ErrorResponse.getClass();
        if (this.responseCase_ != 3 || this.response_ == Responses$ErrorResponse.getDefaultInstance()) {
            this.response_ = responses$ErrorResponse;
        } else {
            this.response_ = ((Responses$ErrorResponse.ErrorResponseBuilder) Responses$ErrorResponse.newBuilder((Responses$ErrorResponse) this.response_).mergeFrom(responses$ErrorResponse)).buildPartial();
        }
        this.responseCase_ = 3;
    }

    private void mergeFinalResponse(Responses$SecurityTokenResponse responses$SecurityTokenResponse) {
        responses$SecurityTokenResponse.getClass();
        if (this.responseCase_ != 2 || this.response_ == Responses$SecurityTokenResponse.getDefaultInstance()) {
            this.response_ = responses$SecurityTokenResponse;
        } else {
            this.response_ = ((Responses$SecurityTokenResponse.Builder) Responses$SecurityTokenResponse.newBuilder((Responses$SecurityTokenResponse) this.response_).mergeFrom(responses$SecurityTokenResponse)).buildPartial();
        }
        this.responseCase_ = 2;
    }

    private void mergeInitialResponse(Responses$InitialResponse responses$InitialResponse) {
        responses$InitialResponse.getClass();
        if (this.responseCase_ != 1 || this.response_ == Responses$InitialResponse.getDefaultInstance()) {
            this.response_ = responses$InitialResponse;
        } else {
            this.response_ = ((Responses$InitialResponse.InitialResponseBuilder) Responses$InitialResponse.newBuilder((Responses$InitialResponse) this.response_).mergeFrom(responses$InitialResponse)).buildPartial();
        }
        this.responseCase_ = 1;
    }

    public static GenericSecurityTokenResponseBuilder newBuilder() {
        return (GenericSecurityTokenResponseBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static GenericSecurityTokenResponseBuilder newBuilder(Responses$GenericSecurityTokenResponse responses$GenericSecurityTokenResponse) {
        return (GenericSecurityTokenResponseBuilder) DEFAULT_INSTANCE.createBuilder(responses$GenericSecurityTokenResponse);
    }

    public static Responses$GenericSecurityTokenResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (Responses$GenericSecurityTokenResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Responses$GenericSecurityTokenResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (Responses$GenericSecurityTokenResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Responses$GenericSecurityTokenResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (Responses$GenericSecurityTokenResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Responses$GenericSecurityTokenResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Responses$GenericSecurityTokenResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Responses$GenericSecurityTokenResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (Responses$GenericSecurityTokenResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Responses$GenericSecurityTokenResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (Responses$GenericSecurityTokenResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Responses$GenericSecurityTokenResponse parseFrom(InputStream inputStream) throws IOException {
        return (Responses$GenericSecurityTokenResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Responses$GenericSecurityTokenResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (Responses$GenericSecurityTokenResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Responses$GenericSecurityTokenResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (Responses$GenericSecurityTokenResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Responses$GenericSecurityTokenResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Responses$GenericSecurityTokenResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Responses$GenericSecurityTokenResponse parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (Responses$GenericSecurityTokenResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static Responses$GenericSecurityTokenResponse parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Responses$GenericSecurityTokenResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setError(Responses$ErrorResponse responses$ErrorResponse) {
        responses$ErrorResponse.getClass();
        this.response_ = responses$ErrorResponse;
        this.responseCase_ = 3;
    }

    private void setFinalResponse(Responses$SecurityTokenResponse responses$SecurityTokenResponse) {
        responses$SecurityTokenResponse.getClass();
        this.response_ = responses$SecurityTokenResponse;
        this.responseCase_ = 2;
    }

    private void setInitialResponse(Responses$InitialResponse responses$InitialResponse) {
        responses$InitialResponse.getClass();
        this.response_ = responses$InitialResponse;
        this.responseCase_ = 1;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Responses$GenericSecurityTokenResponse();
            case NEW_BUILDER:
                return new GenericSecurityTokenResponseBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0001\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000\u0003<\u0000", new Object[]{"response_", "responseCase_", Responses$InitialResponse.class, Responses$SecurityTokenResponse.class, Responses$ErrorResponse.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Responses$GenericSecurityTokenResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public Responses$ErrorResponse getError() {
        return this.responseCase_ == 3 ? (Responses$ErrorResponse) this.response_ : Responses$ErrorResponse.getDefaultInstance();
    }

    public Responses$SecurityTokenResponse getFinalResponse() {
        return this.responseCase_ == 2 ? (Responses$SecurityTokenResponse) this.response_ : Responses$SecurityTokenResponse.getDefaultInstance();
    }

    public Responses$InitialResponse getInitialResponse() {
        return this.responseCase_ == 1 ? (Responses$InitialResponse) this.response_ : Responses$InitialResponse.getDefaultInstance();
    }

    public ResponseCase getResponseCase() {
        return ResponseCase.forNumber(this.responseCase_);
    }

    static {
        Responses$GenericSecurityTokenResponse responses$GenericSecurityTokenResponse = new Responses$GenericSecurityTokenResponse();
        DEFAULT_INSTANCE = responses$GenericSecurityTokenResponse;
        GeneratedMessageLite.registerDefaultInstance(Responses$GenericSecurityTokenResponse.class, responses$GenericSecurityTokenResponse);
    }

    public boolean hasError() {
        return this.responseCase_ == 3;
    }

    public boolean hasFinalResponse() {
        return this.responseCase_ == 2;
    }

    public boolean hasInitialResponse() {
        return this.responseCase_ == 1;
    }

    public static final class GenericSecurityTokenResponseBuilder extends Builder implements MessageLiteOrBuilder {
        private GenericSecurityTokenResponseBuilder() {
            super(Responses$GenericSecurityTokenResponse.defaultInstanceForBuilder());
        }
    }
}
