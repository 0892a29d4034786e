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

    public final class BulkAccountOuterClass$Student extends GeneratedMessageLite<BulkAccountOuterClass$Student, BulkAccountOuterClass$Student.Builder> implements MessageLiteOrBuilder {
        public static final int VALID_UNTIL_FIELD_NUMBER = 1;
        public static final int CREATED_AT_FIELD_NUMBER = 2;
        public static final int IS_ACTIVE_FIELD_NUMBER = 3;
        public static final int LOGIN_FIELD_NUMBER = 4;
        private static volatile Parser<BulkAccountOuterClass$Student> PARSER;
        private static final BulkAccountOuterClass$Student DEFAULT_INSTANCE;
        private boolean isActive_;

        public static final class Builder extends GeneratedMessageLite.Builder<BulkAccountOuterClass$Student, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(BulkAccountOuterClass$Student.getDefaultInstanceInternal());
            }
        }

        private BulkAccountOuterClass$Student() {
        }

        private String validUntil_ = "";
        private String createdAt_ = "";
        private String login_ = "";

        private void setValidUntil(String value) {
            value.getClass();
            this.validUntil_ = value;
        }

        private void setValidUntilBytes(ByteString value) {
            BulkAccountOuterClass$Student.checkByteStringIsUtf8(value);
            this.validUntil_ = value.toStringUtf8();
        }

        private void clearValidUntil() {
            this.validUntil_ = getDefaultInstance().getValidUntil();
        }

        public String getValidUntil() {
            return this.validUntil_;
        }

        public ByteString getValidUntilBytes() {
            return ByteString.copyFromUtf8(this.validUntil_);
        }

        private void setCreatedAt(String value) {
            value.getClass();
            this.createdAt_ = value;
        }

        private void setCreatedAtBytes(ByteString value) {
            BulkAccountOuterClass$Student.checkByteStringIsUtf8(value);
            this.createdAt_ = value.toStringUtf8();
        }

        private void clearCreatedAt() {
            this.createdAt_ = getDefaultInstance().getCreatedAt();
        }

        public String getCreatedAt() {
            return this.createdAt_;
        }

        public ByteString getCreatedAtBytes() {
            return ByteString.copyFromUtf8(this.createdAt_);
        }

        private void setIsActive(boolean value) {
            this.isActive_ = value;
        }

        private void clearIsActive() {
            this.isActive_ = false;
        }

        public boolean getIsActive() {
            return this.isActive_;
        }

        private void setLogin(String value) {
            value.getClass();
            this.login_ = value;
        }

        private void setLoginBytes(ByteString value) {
            BulkAccountOuterClass$Student.checkByteStringIsUtf8(value);
            this.login_ = value.toStringUtf8();
        }

        private void clearLogin() {
            this.login_ = getDefaultInstance().getLogin();
        }

        public String getLogin() {
            return this.login_;
        }

        public ByteString getLoginBytes() {
            return ByteString.copyFromUtf8(this.login_);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new BulkAccountOuterClass$Student();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"validUntil_", "createdAt_", "isActive_", "login_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\u0208\u0002\u0208\u0003\u0007\u0004\u0208", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<BulkAccountOuterClass$Student> parser = PARSER;
                    if (parser == null) {
                        synchronized (BulkAccountOuterClass$Student.class) {
                            Parser<BulkAccountOuterClass$Student> parser2 = PARSER;
                            parser = parser2;
                            if (parser2 == null) {
                                GeneratedMessageLite.DefaultInstanceBasedParser defaultInstanceBasedParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                parser = defaultInstanceBasedParser;
                                PARSER = defaultInstanceBasedParser;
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

        static {
            BulkAccountOuterClass$Student defaultInstance = new BulkAccountOuterClass$Student();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(BulkAccountOuterClass$Student.class, defaultInstance);
        }

        public static BulkAccountOuterClass$Student getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        static BulkAccountOuterClass$Student getDefaultInstanceInternal() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(BulkAccountOuterClass$Student prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static BulkAccountOuterClass$Student parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (BulkAccountOuterClass$Student) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BulkAccountOuterClass$Student parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BulkAccountOuterClass$Student) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static BulkAccountOuterClass$Student parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (BulkAccountOuterClass$Student) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BulkAccountOuterClass$Student parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BulkAccountOuterClass$Student) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static BulkAccountOuterClass$Student parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (BulkAccountOuterClass$Student) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BulkAccountOuterClass$Student parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BulkAccountOuterClass$Student) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static BulkAccountOuterClass$Student parseFrom(InputStream input) throws IOException {
            return (BulkAccountOuterClass$Student) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BulkAccountOuterClass$Student parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BulkAccountOuterClass$Student) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static BulkAccountOuterClass$Student parseDelimitedFrom(InputStream input) throws IOException {
            return (BulkAccountOuterClass$Student) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static BulkAccountOuterClass$Student parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BulkAccountOuterClass$Student) GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static BulkAccountOuterClass$Student parseFrom(CodedInputStream input) throws IOException {
            return (BulkAccountOuterClass$Student) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BulkAccountOuterClass$Student parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BulkAccountOuterClass$Student) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<BulkAccountOuterClass$Student> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
