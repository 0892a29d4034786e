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
import java.util.Objects;

/**
 * Protobuf type {@code FinalLoginResponseV2}
 */
public final class Responses$FinalLoginResponseV2 extends
        GeneratedMessageLite<Responses$FinalLoginResponseV2, Responses$FinalLoginResponseV2.FinalLoginResponseV2Builder>
        implements MessageLiteOrBuilder {
    private Responses$FinalLoginResponseV2() {
    }

    public static final int PROOF_FIELD_NUMBER = 1;
    private String proof_ = "";

    public String getProof() {
        return proof_;
    }

    public ByteString
    getProofBytes() {
        return ByteString.
                copyFromUtf8(proof_);
    }

    private void setProof(
            String value) {
        Objects.requireNonNull(value);

        proof_ = value;
    }

    private void clearProof() {
        proof_ = getDefaultInstance().getProof();
    }

    private void setProofBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        proof_ = value.toStringUtf8();
    }

    public static final int SESSION_SALT_FIELD_NUMBER = 2;
    private String sessionSalt_ = "";

    public String getSessionSalt() {
        return sessionSalt_;
    }

    public ByteString
    getSessionSaltBytes() {
        return ByteString.
                copyFromUtf8(sessionSalt_);
    }

    private void setSessionSalt(
            String value) {
        Objects.requireNonNull(value);

        sessionSalt_ = value;
    }

    private void clearSessionSalt() {
        sessionSalt_ = getDefaultInstance().getSessionSalt();
    }

    private void setSessionSaltBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        sessionSalt_ = value.toStringUtf8();
    }

    public static final int BULK_ACCOUNT_FIELD_NUMBER = 3;
    private BulkAccountV2OuterClass$BulkAccountV2 bulkAccount_;

    public boolean hasBulkAccount() {
        return bulkAccount_ != null;
    }

    public BulkAccountV2OuterClass$BulkAccountV2 getBulkAccount() {
        return bulkAccount_ == null ? BulkAccountV2OuterClass$BulkAccountV2.getDefaultInstance() : bulkAccount_;
    }

    private void setBulkAccount(BulkAccountV2OuterClass$BulkAccountV2 value) {
        Objects.requireNonNull(value);
        bulkAccount_ = value;
    }

    private void clearBulkAccount() {
        bulkAccount_ = null;
    }

    private void mergeBulkAccount(BulkAccountV2OuterClass$BulkAccountV2 value) {
        Objects.requireNonNull(value);
        if (bulkAccount_ != null &&
                bulkAccount_ != BulkAccountV2OuterClass$BulkAccountV2.getDefaultInstance()) {
            bulkAccount_ = BulkAccountV2OuterClass$BulkAccountV2.newBuilder(bulkAccount_).mergeFrom(value)
                    .buildPartial();
        } else {
            bulkAccount_ = value;
        }
    }

    public static final int DEVICE_FIELD_NUMBER = 4;
    private DeviceInfo$DeviceInfoResponse device_;

    public boolean hasDevice() {
        return device_ != null;
    }

    public DeviceInfo$DeviceInfoResponse getDevice() {
        return device_ == null ? DeviceInfo$DeviceInfoResponse.getDefaultInstance() : device_;
    }

    private void setDevice(DeviceInfo$DeviceInfoResponse value) {
        Objects.requireNonNull(value);
        device_ = value;
    }

    private void clearDevice() {
        device_ = null;
    }

    private void mergeDevice(DeviceInfo$DeviceInfoResponse value) {
        Objects.requireNonNull(value);
        if (device_ != null &&
                device_ != DeviceInfo$DeviceInfoResponse.getDefaultInstance()) {
            device_ = DeviceInfo$DeviceInfoResponse.newBuilder(device_).mergeFrom(value)
                    .buildPartial();
        } else {
            device_ = value;
        }
    }

    public static final int CREDENTIALS_FIELD_NUMBER = 5;
    private CredentialsOuterClass$Credentials credentials_;

    public boolean hasCredentials() {
        return credentials_ != null;
    }

    public CredentialsOuterClass$Credentials getCredentials() {
        return credentials_ == null ? CredentialsOuterClass$Credentials.getDefaultInstance() : credentials_;
    }

    private void setCredentials(CredentialsOuterClass$Credentials value) {
        Objects.requireNonNull(value);
        credentials_ = value;
    }

    private void clearCredentials() {
        credentials_ = null;
    }

    private void mergeCredentials(CredentialsOuterClass$Credentials value) {
        Objects.requireNonNull(value);
        if (credentials_ != null &&
                credentials_ != CredentialsOuterClass$Credentials.getDefaultInstance()) {
            credentials_ = CredentialsOuterClass$Credentials.newBuilder(credentials_).mergeFrom(value)
                    .buildPartial();
        } else {
            credentials_ = value;
        }
    }

    public static Responses$FinalLoginResponseV2 parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Responses$FinalLoginResponseV2 parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Responses$FinalLoginResponseV2 parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Responses$FinalLoginResponseV2 parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Responses$FinalLoginResponseV2 parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Responses$FinalLoginResponseV2 parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Responses$FinalLoginResponseV2 parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Responses$FinalLoginResponseV2 parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Responses$FinalLoginResponseV2 parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Responses$FinalLoginResponseV2 parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Responses$FinalLoginResponseV2 parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Responses$FinalLoginResponseV2 parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FinalLoginResponseV2Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static FinalLoginResponseV2Builder newBuilder(Responses$FinalLoginResponseV2 prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code FinalLoginResponseV2}
     */
    public static final class FinalLoginResponseV2Builder extends
            GeneratedMessageLite.Builder<
                    Responses$FinalLoginResponseV2, FinalLoginResponseV2Builder>
            implements
            MessageLiteOrBuilder {
        // Construct using Responses$FinalLoginResponseV2.newBuilder()
        private FinalLoginResponseV2Builder() {
            super(DEFAULT_INSTANCE);
        }

    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Responses$FinalLoginResponseV2();
            }
            case NEW_BUILDER: {
                return new FinalLoginResponseV2Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "proof_",
                        "sessionSalt_",
                        "bulkAccount_",
                        "device_",
                        "credentials_",
                };
                String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002" + "\u0208\u0003\t\u0004\t\u0005\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Responses$FinalLoginResponseV2> parser = PARSER;
                if (parser == null) {
                    synchronized (Responses$FinalLoginResponseV2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser =
                                            new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    private static final Responses$FinalLoginResponseV2 DEFAULT_INSTANCE;

    static {
        Responses$FinalLoginResponseV2 defaultInstance = new Responses$FinalLoginResponseV2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Responses$FinalLoginResponseV2.class, defaultInstance);
    }

    public static Responses$FinalLoginResponseV2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Responses$FinalLoginResponseV2> PARSER;

    public static Parser<Responses$FinalLoginResponseV2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
