package unnamed;

import com.google.protobuf.AbstractMessageLite;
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

public final class BulkAccountOuterClass$Trial extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int CREATED_AT_FIELD_NUMBER = 3;
    public static final int IS_ACTIVE_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 4;
    public static final int VALID_UNTIL_FIELD_NUMBER = 2;
    private static final BulkAccountOuterClass$Trial DEFAULT_INSTANCE = new BulkAccountOuterClass$Trial();
    private String createdAt_ = "";
    private boolean isActive_;
    private int status_;
    private String validUntil_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(BulkAccountOuterClass$Trial.class, DEFAULT_INSTANCE);
    }

    private BulkAccountOuterClass$Trial() {
    }

    private void clearCreatedAt() {
        this.createdAt_ = getDefaultInstance().getCreatedAt();
    }

    private void clearIsActive() {
        this.isActive_ = false;
    }

    private void clearStatus() {
        this.status_ = 0;
    }

    private void clearValidUntil() {
        this.validUntil_ = getDefaultInstance().getValidUntil();
    }

    public static BulkAccountOuterClass$Trial getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static BulkAccountOuterClass$Trial getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static TrialBuilder newBuilder() {
        return (TrialBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static TrialBuilder newBuilder(BulkAccountOuterClass$Trial bulkAccountOuterClass$Trial) {
        return (TrialBuilder) DEFAULT_INSTANCE.createBuilder(bulkAccountOuterClass$Trial);
    }

    public static BulkAccountOuterClass$Trial parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (BulkAccountOuterClass$Trial) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static BulkAccountOuterClass$Trial parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (BulkAccountOuterClass$Trial) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static BulkAccountOuterClass$Trial parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (BulkAccountOuterClass$Trial) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static BulkAccountOuterClass$Trial parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (BulkAccountOuterClass$Trial) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static BulkAccountOuterClass$Trial parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (BulkAccountOuterClass$Trial) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static BulkAccountOuterClass$Trial parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (BulkAccountOuterClass$Trial) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static BulkAccountOuterClass$Trial parseFrom(InputStream inputStream) throws IOException {
        return (BulkAccountOuterClass$Trial) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static BulkAccountOuterClass$Trial parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (BulkAccountOuterClass$Trial) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static BulkAccountOuterClass$Trial parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (BulkAccountOuterClass$Trial) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static BulkAccountOuterClass$Trial parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (BulkAccountOuterClass$Trial) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static BulkAccountOuterClass$Trial parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (BulkAccountOuterClass$Trial) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BulkAccountOuterClass$Trial parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (BulkAccountOuterClass$Trial) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setCreatedAt(String str) {
        str.getClass();
        this.createdAt_ = str;
    }

    private void setCreatedAtBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.createdAt_ = byteString.toStringUtf8();
    }

    private void setIsActive(boolean isActive) {
        this.isActive_ = isActive;
    }

    private void setStatus(SubscriptionStatus subscriptionStatus) {
        this.status_ = subscriptionStatus.getNumber();
    }

    private void setStatusValue(int i) {
        this.status_ = i;
    }

    private void setValidUntil(String str) {
        str.getClass();
        this.validUntil_ = str;
    }

    private void setValidUntilBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.validUntil_ = byteString.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new BulkAccountOuterClass$Trial();
            case NEW_BUILDER:
                return new TrialBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] fieldNames = {"isActive_", "validUntil_", "createdAt_", "status_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0007\u0002\u0208\u0003\u0208\u0004\f", fieldNames);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (BulkAccountOuterClass$Trial.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

    public String getCreatedAt() {
        return this.createdAt_;
    }

    public ByteString getCreatedAtBytes() {
        return ByteString.copyFromUtf8(this.createdAt_);
    }

    public boolean getIsActive() {
        return this.isActive_;
    }

    public SubscriptionStatus getStatus() {
        SubscriptionStatus forNumber = SubscriptionStatus.forNumber(this.status_);
        return forNumber == null ? SubscriptionStatus.UNRECOGNIZED : forNumber;
    }

    public int getStatusValue() {
        return this.status_;
    }

    public String getValidUntil() {
        return this.validUntil_;
    }

    public ByteString getValidUntilBytes() {
        return ByteString.copyFromUtf8(this.validUntil_);
    }

    public static final class TrialBuilder extends Builder implements MessageLiteOrBuilder {
        private TrialBuilder() {
            super(BulkAccountOuterClass$Trial.getDefaultInstanceForBuilder());
        }
    }
}
